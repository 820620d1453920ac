package net.sf.midelor.webwork;

import com.opensymphony.xwork.util.OgnlValueStack;

import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.LazyDynaClass;

public class OgnlDynaClass extends LazyDynaClass {

    private static final long serialVersionUID = 1L;
	OgnlValueStack valueStack;
    
    public OgnlDynaClass(OgnlValueStack valueStack) {
    	this.valueStack = valueStack;
    	// With this set, the parent returns null for unknown names instead of a placeholder
    	// property, which lets the value-stack fallback run.
    	this.setReturnNull(true);
    }
    
    /**
     * Returns the metadata for the requested property from either the
     * {@link DynaProperty} specified via the Constructor or from the Ognl value stack
     * @see org.apache.commons.beanutils.LazyDynaClass#getDynaProperty(java.lang.String)
     */
    @Override
    public DynaProperty getDynaProperty(String name) { 
    	DynaProperty property = super.getDynaProperty(name);
    	if (property == null) {
	    	Object value = valueStack.findValue(name);
	    	if (value != null) {
	    		// Type is the value's runtime class; a null value leaves the property unknown.
	    		property = new DynaProperty(name, value.getClass());
	    	}
    	}
    	return property;
    }
}
