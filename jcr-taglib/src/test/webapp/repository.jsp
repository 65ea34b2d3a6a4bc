<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:repository/>
<jcr:session><jcr:node path="/"/>${javax_jcr_Node_CURRENT.primaryNodeType.name} ${javax_jcr_Session_CURRENT.itemExists('/content')}</jcr:session>
