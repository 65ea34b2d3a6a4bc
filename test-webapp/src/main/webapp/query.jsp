<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<html>
<body>
<jcr:repository/>
<jcr:session>
<jcr:query query="${param.query}" queryType="${param.type}" resultVar="result"/>
<h1>${param.query}</h1>
<ul>
<jcr:forEachNode nodeIterator="${result.nodes}"><li>${javax_jcr_Node_CURRENT.path}</li></jcr:forEachNode>
</ul>
</jcr:session>
</body>
</html>
