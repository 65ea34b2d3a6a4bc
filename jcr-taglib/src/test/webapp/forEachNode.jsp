<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>
<jcr:node path="/content"/>
<jcr:forEachNode nodeIterator="${javax_jcr_Node_CURRENT.nodes}">[${javax_jcr_Node_CURRENT.name}]</jcr:forEachNode>
after=${javax_jcr_Node_CURRENT.path};
<jcr:forEachNode nodeIterator="${javax_jcr_Node_CURRENT.nodes}" nodeVar="child">(${child.name})</jcr:forEachNode>
</jcr:session>
