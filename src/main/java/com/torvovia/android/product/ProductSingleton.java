/*
 * Holds one lazily created, process-wide object that stores five strings: variant id, reference
 * id, source page, link flag and type. One screen can set them and another read them later. Each
 * getter returns whatever its setter last stored, or null if that setter was never called.
 */
package com.torvovia.android.product;

public class ProductSingleton {
    private static ProductSingleton mInstance;
    private String variantId;
    private String referenceId;
    private String fromPage;
    private String linkFlag;
    private String type;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ProductSingleton getInstance() {

        if(mInstance == null) {
            mInstance = new ProductSingleton();
        }
        return mInstance;
    }
    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setLinkFlag(String linkFlag){
        this.linkFlag = linkFlag;
    }

    public String getLinkFlag(){
        return linkFlag;
    }
    public void setReferenceId(String referenceId){
        this.referenceId = referenceId;
    }
    public String getReferenceId(){
        return referenceId;
    }
    public void setFromPage(String fromPage){
        this.fromPage =fromPage;
    }

    public String getFromPage(){
        return  fromPage;
    }
    public void setType(String type){
        this.type =type;
    }
    public String getType(){
        return  type;
    }
}
