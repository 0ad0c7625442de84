/*
 * Supplies view controllers: a fresh one, or the one serving a given template.
 */
package com.wu.dyntemplate;

public interface IDynamicTemplateViewProvider {
    public IDynamicTemplateViewController templateNewViewController();
    public  IDynamicTemplateViewController viewControllerForTemplate(DynamicTemplate template);
}
