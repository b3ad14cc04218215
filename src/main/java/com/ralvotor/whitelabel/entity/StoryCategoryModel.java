package com.ralvotor.whitelabel.entity;

/**
 * One entry of a story's category list: its id and name. The list is stored as JSON text by
 * CategoryTypeConverter, and the category filters match the id inside that text.
 */
public class StoryCategoryModel {
    private String categoryId;
    private String categoryName;

    public StoryCategoryModel() {
    }

    public StoryCategoryModel(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
