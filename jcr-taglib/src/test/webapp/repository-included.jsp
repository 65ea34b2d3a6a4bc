<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:repository/>
<jcr:session><jsp:include page="repository.jsp"/></jcr:session>
