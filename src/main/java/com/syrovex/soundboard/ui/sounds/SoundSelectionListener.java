/*
 * Events a sound row reports: a tap, the menu button, the info button and a long press.
 */
package com.syrovex.soundboard.ui.sounds;

import com.syrovex.soundboard.model.Sound;

interface SoundSelectionListener {
    void onSoundSelected(Sound sound);
    void onSoundShareSelected(Sound sound);
    void onInfoClicked();
    void onLongClicked(Sound sound);}
