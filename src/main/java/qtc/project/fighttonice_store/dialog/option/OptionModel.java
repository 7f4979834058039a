package qtc.project.fighttonice_store.dialog.option;

/**
 * One choice of {@link OptionSelectDialog}: the title shown, and any object the caller wants back
 * (customData). selected holds the check state in a multi-choice dialog.
 */
public class OptionModel {

    public enum OptionType {
        DEFAULT
    }

    private String title;

    private OptionType optionType = OptionType.DEFAULT;

    private Object customData;

    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
