/*
 * Keeps one process-wide holder for product-list state: filter ids, page and link flags, a
 * reference id, a joined id string and two product lists, so screens can share values without
 * passing them to each other directly. getInstance builds the object on its first call and returns
 * that same object after that, so each setter's value is seen by every later getter until it is
 * overwritten. Nothing is reset here, so code starting a new listing must set or clear each value
 * itself.
 */
package com.torvovia.android.productlist;

import com.torvovia.android.productlist.models.ProductListModel;

import java.util.List;

@SuppressWarnings("unused")
public class ProductListSingleton {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ProductListSingleton mInstance = null;

    private String flag;
    private String priceId;
    private String occasionId;
    private String categoryId;
    private String materialId;
    private String fromPage;
    private String linkFlag;
    private String referenceId;
    private String productListIds;

    /**
     * Both lists are stored and returned by reference, so changing a list after passing or
     * receiving it changes what every other reader of the singleton sees.
     */
    private List<ProductListModel> productList;
    /**
     * Has its own setter and getter, so it can be replaced while productList keeps its value.
     */
    private List<ProductListModel> initialProductList;

    public static ProductListSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new ProductListSingleton();
        }
        return mInstance;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setOccasionId(String occasionId) {
        this.occasionId = occasionId;
    }

    public String getOccasionId() {
        return occasionId;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setLinkFlag(String linkFlag) {
        this.linkFlag = linkFlag;
    }

    public String getLinkFlag() {
        return linkFlag;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setProductList(List<ProductListModel> productList) {
        this.productList = productList;
    }

    public List<ProductListModel> getProductList() {
        return productList;
    }

    public void setProductListIds(String productListIds) {
        this.productListIds = productListIds;
    }

    public String getProductListIds() {
        return productListIds;
    }

    public void setInitialProductList(List<ProductListModel> initialProductList) {
        this.initialProductList = initialProductList;
    }

    public List<ProductListModel> getInitialProductList() {
        return initialProductList;
    }
}
