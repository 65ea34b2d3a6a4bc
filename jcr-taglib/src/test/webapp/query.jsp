<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>
<jcr:query query="${param.query}" queryType="${param.type}" resultVar="result"/>
<jcr:forEachNode nodeIterator="${result.nodes}">${javax_jcr_Node_CURRENT.path};</jcr:forEachNode>
</jcr:session>
