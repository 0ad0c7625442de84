/*
 * Keeps one shared list of AgentLocator entries together with three current point names, all held
 * on a single instance. Because the class is an ArrayList, callers add, read and clear locators
 * through the inherited list methods on getInstance(). The three name strings sit beside the list.
 */
package com.wu.service.model.holder;

import com.wu.model.AgentLocator;

import java.util.ArrayList;

public class AgentLocatorList extends ArrayList<AgentLocator>{

    private static final long serialVersionUID = -3108077008629612887L;

    /*SINGLETON*/
    private static AgentLocatorList INSTANCE = new AgentLocatorList();

    private AgentLocatorList() {
    }

    /**
     * INSTANCE is created when the class loads, so the first call already finds it non-null and
     * returns it.
     */
    public static AgentLocatorList getInstance(){
        if(INSTANCE!=null) {
            return INSTANCE;
        }else {
            INSTANCE = new AgentLocatorList();
            return INSTANCE;
        }
    }

    /**
     * Each name starts as an empty string, not null, and keeps its value until its setter runs;
     * inherited list operations such as clear() leave these names untouched.
     */
    private String currentPointNameOne = "";
    private String currentPointNameTwo = "";
    private String currentPointNameThree = "";

    public String getCurrentPointNameOne(){
        return currentPointNameOne;
    }

    public void setCurrentPointNameOne(String currentPointNameOne){
        this.currentPointNameOne = currentPointNameOne;
    }

    public String getCurrentPointNameTwo(){
        return currentPointNameTwo;
    }

    public void setCurrentPointNameTwo(String currentPointNameTwo){
        this.currentPointNameTwo = currentPointNameTwo;
    }

    public String getCurrentPointNameThree(){
        return currentPointNameThree;
    }

    public void setCurrentPointNameThree(String currentPointNameThree){
        this.currentPointNameThree = currentPointNameThree;
    }
}
