package com.atlassian.fecru.gwt.admin.client.ui;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.UIObject;

/**
 * Client bundle for the admin UI, plus fixed icon positions inside image sprites served outside
 * the bundle.
 */
public interface AdminResources extends ClientBundle
{
    /**
     * Represents an icon which has been inserted into an external sprite
     */
    public static class ExternalSprite {

        /**
         * URL of the sprite image; shared by every icon cut from the same file.
         */
        private String path;
        /**
         * Always read as {x, y, width, height}; the methods below index positions 0 to 3 without
         * checking the length.
         */
        private int [] dimensions;

        /**
         *
         * @param path the url to the sprite
         * @param dimensions the x, y, width, height of the icon
         */
        public ExternalSprite(String path, int[] dimensions)
        {
            // The array is kept as passed, so changing it afterwards changes this icon.
            this.path = path;
            this.dimensions = dimensions;
        }

        /**
         * Each call builds a new Image, so one sprite can back any number of widgets.
         */
        public Image newImageFrom() {
            return applyTo(new Image());
        }

        public Image applyTo(Image image) {
            // setUrlAndVisibleRect switches the image into clipped mode and replaces its style
            // name, so the caller's style is saved first and restored after.
            String retainedStyleName = image.getStyleName();
            image.setUrlAndVisibleRect(path, dimensions[0], dimensions[1], dimensions[2], dimensions[3]);
            image.setStyleName(retainedStyleName);
            return image;
        }

        public UIObject applyAsBackgroundFor(UIObject object) {
            com.google.gwt.dom.client.Style style = object.getElement().getStyle();
            style.setBackgroundImage("url(" + path + ")");
            // Offsets are negated so the icon's top-left corner lines up with the element's
            // corner, e.g. {0, 681, ...} gives "-0px" and "-681px". A negative x such as -3 comes
            // out as "--3px", which is not a valid length.
            style.setProperty("backgroundPositionX", "-" + Integer.toString(dimensions[0]) + "px");
            // Width and height are ignored here; the element's own size decides how much of the
            // sprite shows.
            style.setProperty("backgroundPositionY", "-" + Integer.toString(dimensions[1]) + "px");

            return object;
        }

    }

    /**
     * Exposes HELP_GIF through a method, for callers that need an instance getter instead of the
     * constant.
     */
    static class ImagePaths {
        /**
         * Getter method for {@link AdminResources#HELP_GIF}.
         *
         * @return {@link AdminResources#HELP_GIF}
         */
        public String HELP_GIF() {
            return HELP_GIF;
        }
    }

    /**
     * Represents an icon in a sprite that lives inside one of the admin decoration webresources
     */
    public static final ExternalSprite ACTION_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("2static/images/sprite_dropdown.png"),
            new int[]{0, 681, 28, 17});

    /**
     * Represents a simple reload icon inside our group operation status sprite
     */
    public static final ExternalSprite RELOAD_SPRITE = new ExternalSprite(Admin.getContextPathFor("images/gadgets/btn-reload-with-status.png"),
            new int[]{0, 16, 20, 16});

    /**
     * Represents a reload with pause overlay icon inside our group operation status sprite
     */
    public static final ExternalSprite RELOAD_WITH_PAUSE_SPRITE = new ExternalSprite(Admin.getContextPathFor("images/gadgets/btn-reload-with-status.png"),
            new int[]{0, 80, 24, 16});

    /**
     * Represents a reload with play overlay icon inside our group operation status sprite
     */
    public static final ExternalSprite RELOAD_WITH_PLAY_SPRITE = new ExternalSprite(Admin.getContextPathFor("images/gadgets/btn-reload-with-status.png"),
            new int[]{0, 48, 24, 16});

    /**
     * Represents an inline spinner icon
     */
    public static final ExternalSprite SPINNER_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("images/spinner.gif"), new int[]{0, 0, 16, 16});

    /**
     * Represents an inline spinner icon that has horizontal padding to fill its width
     */
	public static final ExternalSprite WIDER_SPINNER_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("images/spinner.gif"), new int[]{-3, 0, 24, 16});
    
	/**
	 * The large spinner is one whole 64x64 image, so the rectangle starts at 0,0 and covers the
	 * full file.
	 */
	public static final ExternalSprite SPINNER_LARGE_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("2static/images/spinner_large.gif"), new int[]{0, 0, 64, 64});

    /**
     * Represents the back of a pagination pair
     */
    public static final ExternalSprite BACK_PAGE_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("2static/images/sprite_pagination.png"), new int[]{0, 1021, 16, 22});

    /**
     * Represents the back of a pagination pair disabled
     */
    public static final ExternalSprite BACK_PAGE_DISABLED_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("2static/images/sprite_pagination.png"), new int[]{0, 1085, 16, 22});

    /**
     * Represents the forward of a pagination pair
     */
    public static final ExternalSprite FORWARD_PAGE_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("2static/images/sprite_pagination.png"), new int[]{17, 1149, 16, 22});

    /**
     * Represents the forward of a pagination pair disabled
     */
    public static final ExternalSprite FORWARD_PAGE_DISABLED_SPRITE = new ExternalSprite(Admin.getStaticContextPathFor("2static/images/sprite_pagination.png"), new int[]{17, 1213, 16, 22});

    /**
     * Represents a repo icon
     */
    public static final ExternalSprite REPO_ICON = new ExternalSprite(Admin.getStaticContextPathFor("2static/images/sprite_repos.png"), new int[]{0, 0, 16, 16});


    /**
     * The CSS class names below are checked against style.css when the bundle is generated.
     */
    @Source(value = "style.css")
    Style style();

    /**
     * Each method returns the generated class name for the CSS rule of the same name.
     */
    interface Style extends CssResource
    {
        String admin();

        /**
         * Generic style for comment buttons
         */
        String adminImageButton();

        /**
         * Style for the enabled state of comment buttons
         */
        String adminImageButtonEnabled();

        /**
         * Style for bits of admin that should not have borders). This will make things inline,
         * have no background and no border - useful for links without icons.
         */
        String adminInlineHelp();

        String adminDisabledLink();

        String adminMenu();

        String adminRadio();

        String adminTitleContainer();

        String adminTitle();

        String adminStatus();

        /**
         * Style the content panel for anything in the right context of the admin page
         */
        String adminContent();

        /**
         * Useful for style panels where the child widget is a label that must be aligned with the buttons and not the
         * label
         */
        String adminNakedPanel();

        String adminTable();

        /**
         * None decorated toolbar wrapper
         */
        String wrapperAdminToolbar();

        String adminToolbar();

        String adminToolbarRHS();

        String adminToolbarImg();

        String adminToolbarEdit();

        String adminToolbarGroupItem();

        String adminToolbarPageInfo();

        /**
         * An extension of ajsParaInfo - makes gives some padding
         */
        String adminFieldDescription();

        /**
         * Another extension of ajsParaInfo - makes things indented by 7px
         */
        String adminSettingDescription();

        String hidden();

        String fullWidth();

        String adminBlanket();

        String dialogLabel();

        String container();

        String helpPromptField();

        /**
         * Padding that match the AJS.editInPlaceMessage below a field
         */
        String ajsMessagePadding();

        /**
         * The title that appears during an indexing block
         */
        String indexingDetailTitle();

        /**
         * The count that appears while indexing
         */
        String progressCount();

        /**
         * A horizontal container mimicking the progress bar area
         */
        String progressContainer();

        /**
         * The label displayed to the right of the progress bar
         */
        String progressTitle();

        /**
         * Appended to the end of the count
          */
        String progressPercentage();

        /**
         * The workaround panel where the password is allowed to edited 
         */
        String scmPasswordSection();

        String scmChangePassword();

        String scmCancelPasswordChange();

    }

    /**
     * Resolved through Admin when the interface is first loaded, like the sprite paths above.
     */
    public static final String HELP_GIF = Admin.getStaticContextPathFor("images/icn_12_help.gif");

    /**
     * Shared bundle instance created by GWT deferred binding.
     */
    static final AdminResources INSTANCE = GWT.create(AdminResources.class);
}
