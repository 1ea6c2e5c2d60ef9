/*
 * Keeps the favourite sounds in one shared instance that is written whole to Paper's default book
 * under the class's simple name. getInstance loads it on first use. Each change saves the whole
 * object, and delete resets it.
 */
package com.syrovex.soundboard.ui.favourite;

import com.syrovex.soundboard.model.Sound;

import io.paperdb.Paper;

import java.util.ArrayList;

public class FavouriteStorage {
    public static final String KEY = FavouriteStorage.class.getSimpleName();
    private static FavouriteStorage favouriteStorage;
    private ArrayList<Sound> favouriteSounds = new ArrayList<>();

    public static FavouriteStorage getInstance() {
        // A stored instance is preferred; if none has been saved, an empty one is made.
        favouriteStorage = favouriteStorage == null ? load() : favouriteStorage;
        favouriteStorage = favouriteStorage == null ? new FavouriteStorage() : favouriteStorage;
        return favouriteStorage;
    }

    public ArrayList<Sound> getFavouriteSounds() {
        load();
        return favouriteSounds;
    }

    private static FavouriteStorage load() {

        return Paper.book().read(KEY);
    }

    public void addSoundAndSave(Sound sound) {
        // New favourites go to the front of the list.
        favouriteSounds.add(0, sound);
        save();
    }

    public void removeSoundAndSave(int index) {
        if (favouriteSounds == null)
            favouriteSounds = new ArrayList<>();

        favouriteSounds.remove(index);
        save();
    }

    public void updateSoundAndSave(Sound sound, int index) {
        favouriteSounds.set(index, sound);
        save();
    }

    public void save() {
        // Makes the saved object the shared one returned by getInstance.
        favouriteStorage = this;
        Paper.book().write(KEY, this);
    }

    public void delete() {
        // The next getInstance call returns this empty instance instead of loading again.
        favouriteStorage = new FavouriteStorage();
        Paper.book().delete(KEY);
    }
}
