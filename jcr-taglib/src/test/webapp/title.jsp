<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>
<jcr:node path="/content"/>
<jcr:title var="title"/>${title};
<jcr:node path="/content/first" nodeVar="first"/>
<jcr:title node="${first}" var="title"/>${title};
</jcr:session>
