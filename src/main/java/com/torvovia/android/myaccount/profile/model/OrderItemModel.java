/*
 * One purchased product line as Gson parses it, shown by ProductItemAdapter and listed under
 * OrderDetailModel's "items". Its fields are public as well as having getters, so callers can read
 * or overwrite them directly. Keys mix snake_case with upper-case names such as "ALL_PICTURES" and
 * "BACKGROUND_IMAGE", and several field names differ from their keys, so the SerializedName text,
 * not the field name, must match the JSON. Customisation comes in pairs: a has_ flag string next
 * to the data it describes, a frame, pictures, text or background.
 */
package com.torvovia.android.myaccount.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemModel {

        @SerializedName("product_image")
        @Expose
        public String productImage;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("model")
        @Expose
        public String model;
        @SerializedName("sku_code")
        @Expose
        public String skuCode;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("guidelines")
        @Expose
        public String guidelines;
        @SerializedName("specification")
        @Expose
        public String specification;
        /**
         * Typed Object, so Gson fills it with whatever JSON shape arrives (a string, a Double, a
         * map or a list) and callers must check its type before use.
         */
        @SerializedName("color")
        @Expose
        public Object color;
        @SerializedName("amount")
        @Expose
        public String amount;
        @SerializedName("min_delivery_day")
        @Expose
        public String minDeliveryDay;
        @SerializedName("option_name")
        @Expose
        public String optionName;
        /**
         * A flag held as a string, paired with frameId and frameImgPath.
         */
        @SerializedName("has_frame")
        @Expose
        public String hasFrame;
        @SerializedName("frame_id")
        @Expose
        public String frameId;
        @SerializedName("frame_img_path")
        @Expose
        public String frameImgPath;
        @SerializedName("has_picture")
        @Expose
        public String hasPicture;
        /**
         * Starts null and stays null when "ALL_PICTURES" is absent; the key is upper case while
         * the field name is uploadImage.
         */
        @SerializedName("ALL_PICTURES")
        @Expose
        public List<UploadImageModel> uploadImage = null;

        @SerializedName("has_text")
        @Expose
        public String hasText;
        @SerializedName("print_text")
        @Expose
        public String printText;

        @SerializedName("has_background")
        @Expose
        public String hasBackground;
        @SerializedName("background_id")
        @Expose
        public String backgroundId;
        /**
         * Upper-case key, unlike the snake_case background_id beside it.
         */
        @SerializedName("BACKGROUND_IMAGE")
        @Expose
        public String backgroundImage;
        @SerializedName("product_id")
        @Expose
        public String productId;
        @SerializedName("variant_id")
        @Expose
        public String variantId;



        public String getProductId() {
                return productId;
        }

        public String getProductImage() {
                return productImage;
        }

        public String getName() {
                return name;
        }

        public String getModel() {
                return model;
        }

        public String getSkuCode() {
                return skuCode;
        }

        public String getDescription() {
                return description;
        }

        public String getGuidelines() {
                return guidelines;
        }

        public String getSpecification() {
                return specification;
        }

        public Object getColor() {
                return color;
        }

        public String getMinDeliveryDay() {
                return minDeliveryDay;
        }

        public String getOptionName() {
                return optionName;
        }

        public String getHasFrame() {
                return hasFrame;
        }

        public String getFrameId() {
                return frameId;
        }

        public String getFrameImgPath() {
                return frameImgPath;
        }

        public String getHasPicture() {
                return hasPicture;
        }

        public List<UploadImageModel> getUploadImage() {
                return uploadImage;
        }

        public String getHasText() {
                return hasText;
        }

        public String getPrintText() {
                return printText;
        }

        public String getHasBackground() {
                return hasBackground;
        }

        public String getBackgroundId() {
                return backgroundId;
        }

        public String getBackgroundImage() {
                return backgroundImage;
        }

        public String getVariantId() {
                return variantId;
        }

        /**
         * Amount is kept as text; parse it before any arithmetic.
         */
        public String getAmount() {
                return amount;
        }
}
