/*
 * Serializable element of the array IInitSB.init returns; holds one errItem string, null until
 * set.
 */
package com.melmevex.omc.platform.init.dto;

import java.io.Serializable;

public class InitRet implements Serializable{
    private String errItem;
    public String getErrItem(){
	return errItem;
    }
    public void setErrItem(String errItem){
	this.errItem=errItem;
    }
}
