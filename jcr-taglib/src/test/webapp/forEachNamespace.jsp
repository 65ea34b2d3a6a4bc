<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>
<jcr:forEachNamespace>${javax_jcr_Namespace_CURRENT.prefix}=${javax_jcr_Namespace_CURRENT.uri};</jcr:forEachNamespace>
<jcr:forEachNamespace namespaceVar="ns">${ns.prefix}=${ns.uri};</jcr:forEachNamespace>
</jcr:session>
