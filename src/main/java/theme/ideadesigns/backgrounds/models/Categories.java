package theme.ideadesigns.backgrounds.models;

import java.io.Serializable;

/**
 * A category of the categories feed. Serializable, since it travels to CategoriesActivity as an
 * Intent extra.
 */
public class Categories implements Serializable {

    private String categoryName;
    private String categoryImage;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
