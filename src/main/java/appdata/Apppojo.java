package appdata;

/**
 * One app of the more-apps list.
 */
public class Apppojo {
    public String no, name, link, image;
}
