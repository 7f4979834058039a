package qtc.project.fighttonice_store.dialog.option;

/**
 * One choice of {@link OptionSelectDialog}: the title shown, and any object the caller wants back
 * (dtaCustom). selected holds the check state in a multi-choice dialog.
 */
public class OptionModel {

    public enum OptionType {
        DEFAULT
    }

    private String title;

    private OptionType optionType = OptionType.DEFAULT;

    private Object dtaCustom;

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

    public Object getDtaCustom() {
        return dtaCustom;
    }

    public void setDtaCustom(Object dtaCustom) {
        this.dtaCustom = dtaCustom;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
