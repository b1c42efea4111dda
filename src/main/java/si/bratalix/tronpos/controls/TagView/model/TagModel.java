package si.bratalix.tronpos.controls.TagView.model;

/**
 * One tag (chip) of a TagView.
 */
public class TagModel {
    private String tagText;

    public TagModel(String tagText) {
        this.tagText = tagText;
    }

    public String getTagText() {
        return tagText;
    }
}
