<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>${javax_jcr_Session_CURRENT.userID}<jcr:defineObjects jcrSession="${javax_jcr_Session_CURRENT}"/></jcr:session>
