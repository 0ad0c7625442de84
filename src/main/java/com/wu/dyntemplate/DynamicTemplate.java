/*
 * Drives an XForms form as an on-screen template. loadTemplateData parses the XForm into an
 * XFormsDocument whose widgets are built by a UIController into a root Container. addData adds
 * instance documents to that same XFormsDocument. start and stop hand the template to the view
 * controller that the provider returns, and stop also drops the container. As the form's
 * UserInterface, the template routes messages, titles and selection lists to that view controller,
 * and most other callbacks do nothing. The container tree is walked to validate controls and
 * detect user input. Submission data is written back out as XML, either as text or as a W3C
 * Document.
 */
package com.wu.dyntemplate;

import android.util.SparseBooleanArray;

import com.nokia.xfolite.xforms.dom.BoundElement;
import com.nokia.xfolite.xforms.dom.SubmissionElement;
import com.nokia.xfolite.xforms.dom.UserInterface;
import com.nokia.xfolite.xforms.dom.XFormsDocument;
import com.nokia.xfolite.xforms.dom.XFormsElement;
import com.nokia.xfolite.xforms.model.Instance;
import com.nokia.xfolite.xforms.model.XFormsModel;
import com.nokia.xfolite.xforms.submission.MultipartFormDataSerializer;
import com.nokia.xfolite.xforms.submission.MultipartRelatedSerializer;
import com.nokia.xfolite.xforms.submission.XFormsXMLSerializer;
import com.nokia.xfolite.xml.dom.Element;
import com.wu.uic.elements.html.BaseContainer;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.Container;
import com.wu.util.WUXMLUtils;
import com.wu.xfolite.xforms.client.UIController;
import com.wu.xfolite.xforms.client.UIWidgetFactory;
import com.wu.xfolite.xforms.client.ui.ISelectable;
import com.wu.xfolite.xforms.client.ui.IXFormsValueCommitable;
import com.wu.xfolite.xforms.client.ui.WrapperItem;

import ext.kxml2.io.KXmlParser;
import ext.kxml2.io.KXmlSerializer;
import ext.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DynamicTemplate implements UserInterface {

    /**
     * getTemplateKey joins moduleName, templateName and regionCode with dots.
     */
    String moduleName, templateName, regionCode, langCode;
    IDynamicTemplateViewProvider viewProvider;
    /**
     * Read only in loadTemplateData, so setEditable must come before it to affect the controller.
     */
    boolean editable = true;
    private XFormsDocument xformsDoc = null;
    private UIController uiController = null;
    private Container container = null;
    String title = null;
    /**
     * Suppresses showMessage only; selection lists are still shown.
     */
    boolean silent = false;
    /**
     * Pushed to the controller by setCommitUIChanges and by start.
     */
    boolean canCommitUIChanges = true;

    /**
     * Leaves startDocument empty, so the output holds no XML declaration, only the serialised
     * element.
     */
    class XMLElementSerialiser extends KXmlSerializer {
        @Override
        public void startDocument(String encoding, Boolean standalone) throws IOException {
        }
    }

    /**
     * Forwards the indices chosen in a view controller's selection list to the ISelectable that
     * asked for them.
     */
    class TemplateSelectionListlistener implements IDynamicTemplateViewController.ITemplateSelectionListlistener {
        ISelectable target;

        TemplateSelectionListlistener(ISelectable target) {
            this.target = target;
        }

        @Override
        public void didSelectItems(SparseBooleanArray selectedItems) {
            target.setSelectedIndices(selectedItems);
        }
    }

    public DynamicTemplate(String moduleName, String templateName, String regionCode, String langCode) {
        this.moduleName = moduleName;
        this.templateName = templateName;
        this.regionCode = regionCode;
        this.langCode = langCode;
        xformsDoc = new XFormsDocument();
    }

    public void setViewProvider(IDynamicTemplateViewProvider provider) {
        viewProvider = provider;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Before loadTemplateData there is no controller, so the value is only stored and start
     * applies it later.
     */
    public void setCommitUIChanges(boolean canCommitUIChanges) {
        this.canCommitUIChanges = canCommitUIChanges;
        if (uiController != null) {
            uiController.setCommitUIChanges(this.canCommitUIChanges);
        }
    }

    public Container getContainer() {
        return container;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setEditable(boolean state) {
        this.editable = state;
    }

    public void ignoreTemplateInstanceData() {
        xformsDoc.ignoreFormInstanceData();
    }

    /**
     * Converts the W3C document to a string and reparses it into the xfolite DOM. Returns false on
     * an empty string or any exception.
     */
    public boolean addData(Document data, String dataId) {
        String docXml;
        try {
            docXml = WUXMLUtils.documentToString(data);
            if (docXml != null && docXml.length() > 0) {
                return addData(new StringReader(docXml), dataId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public boolean addData(Reader data, String dataId, String mimeType) {
        if (data != null) {
            boolean result = false;
            com.nokia.xfolite.xml.dom.Document domDoc = new com.nokia.xfolite.xml.dom.Document();
            // Only a null or "text/xml" MIME type is parsed; any other type returns false.
            if (mimeType == null || "text/xml".equals(mimeType)) {
                KXmlParser dataParser = new KXmlParser();
                try {
                    dataParser.setInput(data);

                    domDoc.parse(dataParser);
                    result = true;
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (result) {
                result = addData(domDoc, dataId);
            }
            return result;
        }
        return false;
    }

    private boolean addData(com.nokia.xfolite.xml.dom.Document doc, String dataId) {
        if (doc != null) {
            // A null id is registered under the empty string.
            if (dataId == null) {
                dataId = "";
            }
            xformsDoc.addInstance(doc, dataId);
            return true;
        }
        return false;
    }

    /**
     * Serialises the submission data to text and parses it with JAXP. Returns null if nothing was
     * serialised or parsing fails.
     */
    public Document getSubmissionDataDOM() {
        StringWriter writer = new StringWriter(128);
        Document theDocument = null;
        try {
            if (serializeSubmissionData(writer, null)) {
                String xml = writer.toString();
                if (xml != null && xml.length() > 0) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    //Using factory get an instance of document builder
                    DocumentBuilder db;
                    try {
                        db = dbf.newDocumentBuilder();
                        //parse using builder to get DOM representation of the XML string
                        theDocument = db.parse(new InputSource(new StringReader(xml)));
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return theDocument;
    }

    /**
     * Returns false without writing when there is no submission element or the MIME type is
     * neither null nor "text/xml".
     */
    public boolean serializeSubmissionData(Writer result, String mimeType) throws IOException {
        Element theElement;
        boolean serialised = false;
        theElement = getSubmissionDataElement();
        if (theElement != null
                && (mimeType == null || "text/xml".equals(mimeType))) {
            XMLElementSerialiser serialiser = new XMLElementSerialiser();
            serialiser.setOutput(result);
            // Writes only the subtree rooted at theElement, not its whole owner document.
            theElement.getOwnerDocument()
                    .write(serialiser, theElement, null);
            serialised = true;

        }
        return serialised;
    }

    /**
     * Prefers the default submission's ref node and otherwise falls back to the default instance's
     * document element. Returns null when the document has no model.
     */
    private Element getSubmissionDataElement() {
        Element ret = null;
        XFormsModel model = xformsDoc.getModel();
        if (model != null) {
            SubmissionElement submission = xformsDoc.getDefaultSubmission();
            if(submission != null) {
                ret = submission.getRefNode();
            }            
            if(ret == null) {
                Instance inst = model.getDefaultInstance();
                ret = inst.getDocument().getDocumentElement();
            }
        }

        return ret;
    }

    public boolean validateSubmission() {
        return validateSubmission(this.silent,false);        
    }
    
    /**
     * Temporarily replaces the silent flag and the commit state with the arguments, then restores
     * the previous values after the walk.
     */
    public boolean validateSubmission(boolean silent,boolean forceCommitChanges) {
        boolean originalState = this.silent;
        boolean commitState = this.canCommitUIChanges;
        setSilent(silent);
        //The commit state follows forceCommitChanges while validating
        setCommitUIChanges(forceCommitChanges);
        // With no container, for example after stop, this yields true.
        boolean ret = validateValueControls(container, forceCommitChanges);
        setCommitUIChanges(commitState);
        setSilent(originalState);
        return ret;
    }
    
    public boolean hasUserInput() {
        return hasUserInputForUI(container);
    }
    
    /**
     * Always returns false; templates load only through loadTemplateData.
     */
    public boolean loadTemplateNamed(String templateName) {
        return false;
    }

    /**
     * Each call replaces the container and controller and reattaches the renderer factory and this
     * UI. Returns false on an I/O or parse error.
     */
    public boolean loadTemplateData(Reader theXForm) {
        container = new Container("root");
        uiController = new UIController(container, this, editable);
        xformsDoc.setRendererFactory(uiController.getWidgetFactory());
        xformsDoc.setUserInterface(this);
        // Add a couple of serializers
        xformsDoc.addSerializer(new XFormsXMLSerializer());
        xformsDoc.addSerializer(new MultipartRelatedSerializer());
        xformsDoc.addSerializer(new MultipartFormDataSerializer());
        try {
            KXmlParser parser = new KXmlParser();
            parser.setInput(theXForm);
            xformsDoc.parse(parser);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shows the template content.
     */
    public void start() {
        // Has no effect before loadTemplateData has created the controller.
        if(uiController != null) {
            uiController.setCommitUIChanges(canCommitUIChanges);
            renderForm();
        }
    }

    /**
     * Removes any ui content from the screen
     * and stops any ui updates running in the template.
     */
    public void stop() {
        // Removes the view and then turns off commits on the controller, which stays in place.
        if(uiController != null) {
            removeForm();
            uiController.setCommitUIChanges(false);
        }
    }

    @Override
    public void log(int level, String message, Element element) {
    }

    @Override
    public void callSerially(Runnable r) {
    }

    @Override
    public void callParallel(Runnable r) {
    }

    @Override
    public void close() {
    }

    @Override
    public void showMessage(String message) {
        // The title set through setTitle is passed along with the message.
        if (viewProvider != null && !silent) {
            IDynamicTemplateViewController vc = viewProvider.viewControllerForTemplate(this);
            vc.showMessageForTemplate(this, title, message);
        }
    }

    @Override
    public void showMessage(String message, String level) {
        if (viewProvider != null && !silent) {
            IDynamicTemplateViewController vc = viewProvider.viewControllerForTemplate(this);
            vc.showMessageForTemplate(this, title, message, level);
        }
    }

    @Override
    public void showSelectOptions(Collection<String> values, String typeSelect, ISelectable target) {
        if (viewProvider != null) {
            IDynamicTemplateViewController vc = viewProvider.viewControllerForTemplate(this);
            // The target's multi-select flag decides the list mode. Its choices come back through
            // TemplateSelectionListlistener.
            vc.showSelectionListForTemplate(this, values, typeSelect, new TemplateSelectionListlistener(target), target.isMultiSelectable());
        }
    }

    @Override
    public void load(String uriString) {
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getProperty(String propertyId) {
        return null;
    }
    
    private void renderForm() {
        if (viewProvider != null) {
            IDynamicTemplateViewController vc = viewProvider.viewControllerForTemplate(this);
            vc.setTitleForTemplate(this, this.title, null);
            vc.onSetViewForTemplate(this);
        }
    }

    private void removeForm() {
        if (viewProvider != null) {
            IDynamicTemplateViewController vc = viewProvider.viewControllerForTemplate(this);
            vc.onRemoveViewForTemplate(this);
        }
        // With the container null, hasUserInput returns false and validateSubmission returns true
        // until loadTemplateData runs again.
        container = null;
    }

    /**
     * Walks the tree depth-first and stops at the first invalid control. For example, a required
     * wrapper whose bound value is "" makes the walk return false, gets its alerts filled in if it
     * had none, and receives event 17.
     */
    private boolean validateValueControls(BaseContainer container, boolean forceCommit) {
        boolean isValid = true;
        if (container != null) {
            for (int i = 0; i < container.numberOfItems() && isValid; i++) {
                BaseItem item = container.itemAtIndex(i);
                if (item instanceof BaseContainer) {
                    BaseContainer containerChild = (BaseContainer) item;
                    isValid = validateValueControls(containerChild,forceCommit);
                } else if (item instanceof IXFormsValueCommitable) {
                    // The "elem" attribute links a UI item to the XForms element that created it.
                    XFormsElement el = (XFormsElement) (item.getAttribute("elem")); //$NON-NLS-1$
                    if (el instanceof BoundElement) {
                        BaseItem comp = (BaseItem) el.getUserData();
                        WrapperItem wrapper = null;
                        if(comp instanceof WrapperItem) {
                            wrapper = (WrapperItem)comp;
                        }
                        BoundElement binding = (BoundElement) el;
                        IXFormsValueCommitable valueCommitable = (IXFormsValueCommitable)item;
                        // 9: validity state of the bound element
                        boolean wasValid = binding.getBooleanState(9);
                        isValid = wasValid;
                        // Committing may change validity, so the state is read again after
                        // commitValue.
                        if(forceCommit) {
                            valueCommitable.commitValue();
                            isValid = (binding.getBooleanState(9));
                        }
                        if(valueCommitable.hasValue()) {
                            //If the control has a value, an alert will be dispatched if it wasn't valid and now is not valid
                            if(!wasValid && !isValid) {
                                if(wrapper != null && wrapper.getAlerts() == null) {
                                    wrapper.setAlerts(UIWidgetFactory.getAlerts(el));
                                }
                                // 17: invalid event
                                binding.dispatchLocalEvent(17);                            
                            }
                        } else { //without value
                            //If the value is required and was not set by now, the control is considered invalid
                            if(wrapper != null) {
                                if(wrapper.isRequired()) {
                                    String value = binding.getStringValue();
                                    if(value == null || value.length() == 0) {
                                        isValid = false;
                                        if(wrapper.getAlerts() == null) {
                                            wrapper.setAlerts(UIWidgetFactory.getAlerts(el));
                                        }
                                        binding.dispatchLocalEvent(17);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }

    
    /**
     * Returns true as soon as any control in the tree, nested or not, reports a value.
     */
    private boolean hasUserInputForUI(BaseContainer container) {
        boolean hasUserInput = false;
        if (container != null) {
            for (int i = 0; i < container.numberOfItems() && !hasUserInput; i++) {
                BaseItem item = container.itemAtIndex(i);
                if (item instanceof BaseContainer) {
                    BaseContainer containerChild = (BaseContainer) item;
                    hasUserInput = hasUserInputForUI(containerChild);
                } else if (item instanceof IXFormsValueCommitable) {
                    IXFormsValueCommitable valueCommitable = (IXFormsValueCommitable)item;
                    hasUserInput = valueCommitable.hasValue();
                }
            }
        }
        return hasUserInput;
    }

    /**
     * Uses regionCode as stored, so region "BR" gives "module.template.BR" here, unlike the static
     * variant.
     */
    public String getTemplateKey() {
        return new StringBuffer(moduleName).append('.').append(templateName).append('.').append(regionCode).toString();
    }
    
    /**
     * For example, ("pay", "form", "br") gives "pay.form.BR.A" and ("pay", "form", "US") gives
     * "pay.form.US". regionCode must be non-null.
     */
    public static String getTemplateKey(String moduleName, String templateName, String regionCode) {
        //BR maps to the "BR.A" regional identifier
        if(regionCode.equalsIgnoreCase("BR")) {
            regionCode = "BR.A";
        }
        return new StringBuffer(moduleName).append('.').append(templateName).append('.').append(regionCode).toString();
    }
    
}
