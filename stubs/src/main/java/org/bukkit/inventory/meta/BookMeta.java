// Stand-in for Bukkit's BookMeta: the pages of a book.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
    private List<String> pages = new ArrayList<>();

    public List<String> getPages() {
        return new ArrayList<>(pages);
    }

    public void setPages(List<String> pages) {
        this.pages = new ArrayList<>(pages);
    }

    public void setPages(String... pages) {
        setPages(Arrays.asList(pages));
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + ", pages=" + pages;
    }
}
