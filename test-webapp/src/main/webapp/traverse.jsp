<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<html>
<body>
<jcr:repository/>
<jcr:session>
<jcr:node path="/"/>
<jcr:traverse>
<jsp:attribute name="startNodeFragment"><div style="margin-left: ${level * 2}em">+ ${javax_jcr_Node_CURRENT.path}</div></jsp:attribute>
<jsp:attribute name="startPropertyFragment"><div style="margin-left: ${level * 2}em">${javax_jcr_Property_CURRENT.name}${javax_jcr_Property_CURRENT.multiple ? '' : ' = ' += javax_jcr_Property_CURRENT.string}</div></jsp:attribute>
<jsp:attribute name="endPropertyFragment"></jsp:attribute>
<jsp:attribute name="endNodeFragment"><div style="margin-left: ${level * 2}em">- ${javax_jcr_Node_CURRENT.path}</div></jsp:attribute>
</jcr:traverse>
</jcr:session>
</body>
</html>
