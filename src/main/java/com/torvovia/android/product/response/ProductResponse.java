/*
 * Top-level Gson target for a product detail reply. It holds a result string, the main variant
 * decoded into ProductModel, and four lists decoded into their model types: youmaylike entries,
 * other variants from otherDetails, and the ALL_COLORS and ALL_OPTIONS name lists. Each list field
 * starts as null and keeps that value when its key is absent, so callers must check for null as
 * well as for an empty list.
 */
package com.torvovia.android.product.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.product.model.ProductModel;
import com.torvovia.android.product.model.ProductVariantAllColorModel;
import com.torvovia.android.product.model.ProductVariantAllOptionModel;
import com.torvovia.android.product.model.ProductVariantModel;
import com.torvovia.android.product.model.YouMayLikeChildModel;

import java.util.List;

@SuppressWarnings("unused")
public class ProductResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * The payload key is variant, not product, and getProduct returns whatever object sits under
     * that key.
     */
    @SerializedName("variant")
    @Expose
    private ProductModel product;
    @SerializedName("youmaylike")
    @Expose
    private List<YouMayLikeChildModel> youMayLikeChildModel = null;
    @SerializedName("otherDetails")
    @Expose
    private List<ProductVariantModel> productVariant = null;
    @SerializedName("ALL_COLORS")
    @Expose
    public List<ProductVariantAllColorModel> allColorModel = null;
    @SerializedName("ALL_OPTIONS")
    @Expose
    public List<ProductVariantAllOptionModel> allOptionModel = null;

    public String getResult() {
        return result;
    }

    public ProductModel getProduct() {
        return product;
    }

    public List<YouMayLikeChildModel> getYouMayLikeChildModel() {
        return youMayLikeChildModel;
    }

    public List<ProductVariantModel> getProductVariant() {
        return productVariant;
    }

    public List<ProductVariantAllColorModel> getAllColorModel() {
        return allColorModel;
    }

    public List<ProductVariantAllOptionModel> getAllOptionModel() {
        return allOptionModel;
    }
}
