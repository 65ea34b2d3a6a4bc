<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>
<jcr:node path="/content/first"/>
<jcr:traverse>
<jsp:attribute name="startNodeFragment">+${level}${javax_jcr_Node_CURRENT.name};</jsp:attribute>
<jsp:attribute name="endNodeFragment">-${level}${javax_jcr_Node_CURRENT.name};</jsp:attribute>
<jsp:attribute name="startPropertyFragment">+${level}${javax_jcr_Property_CURRENT.name};</jsp:attribute>
<jsp:attribute name="endPropertyFragment">-${level}${javax_jcr_Property_CURRENT.name};</jsp:attribute>
</jcr:traverse>
<jcr:traverse><jsp:attribute name="startNodeFragment">+${level}${javax_jcr_Node_CURRENT.name};</jsp:attribute></jcr:traverse>
</jcr:session>
