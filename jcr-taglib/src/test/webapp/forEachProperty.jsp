<%@ taglib prefix="jcr" uri="http://prirovia.com/jcr/taglib" %>
<jcr:session>
<jcr:node path="/content"/>
<jcr:forEachProperty propertyNameVar="name" propertyValueVar="value">${name}=${value.string};</jcr:forEachProperty>
</jcr:session>
