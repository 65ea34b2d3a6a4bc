<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<html>
<body>
<jcr:repository/>
<jcr:session>
<jcr:defineObjects jcrSession="${javax_jcr_Session_CURRENT}"/>
<jcr:node path="/"/>
<jcr:title var="title"/>
<h1>${javax_jcr_Node_CURRENT.path} ${title}</h1>
<ul>
<jcr:forEachProperty propertyNameVar="name" propertyValueVar="value"><li>${name} = ${value.string}</li></jcr:forEachProperty>
</ul>
<h2>Children</h2>
<jcr:forEachNode nodeIterator="${javax_jcr_Node_CURRENT.nodes}">
<jcr:title var="title"/>
<h3>${javax_jcr_Node_CURRENT.name}: ${title}</h3>
<ul>
<jcr:forEachProperty propertyNameVar="name" propertyValueVar="value"><li>${name} = ${value.string}</li></jcr:forEachProperty>
</ul>
</jcr:forEachNode>
<h2>Namespaces</h2>
<ul>
<jcr:forEachNamespace><li>${javax_jcr_Namespace_CURRENT.prefix} = ${javax_jcr_Namespace_CURRENT.uri}</li></jcr:forEachNamespace>
</ul>
</jcr:session>
<p><a href="query.jsp?query=select%20*%20from%20nt:base">query.jsp</a> <a href="traverse.jsp">traverse.jsp</a></p>
</body>
</html>
