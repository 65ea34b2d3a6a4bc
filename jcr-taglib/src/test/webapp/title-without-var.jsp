<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session><jcr:node path="/content"/><jcr:title var=""/></jcr:session>
