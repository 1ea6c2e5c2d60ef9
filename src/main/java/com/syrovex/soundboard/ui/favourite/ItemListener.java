/*
 * Callbacks a favourite row fires, each with its sound and list position.
 */
package com.syrovex.soundboard.ui.favourite;

import com.syrovex.soundboard.model.Sound;

interface ItemListener {

    void onErase(Sound sound, int index);

    void onPlay(Sound sound, int index);

    void onEdit(Sound sound, int index);

    void onShare(Sound sound, int index);
}
