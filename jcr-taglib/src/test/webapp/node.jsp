<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>
<jcr:node path="/content"/>current=${javax_jcr_Node_CURRENT.path};
<jcr:node path="/content/first" nodeVar="first"/>first=${first.path};
<jcr:node path="/missing" nodeVar="missing"/>missing=${missing};
</jcr:session>
