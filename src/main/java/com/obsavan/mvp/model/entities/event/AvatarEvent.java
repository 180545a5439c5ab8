/*
 * Carries one avatar path, set only in the constructor and exposed read-only through its getter.
 */
package com.obsavan.mvp.model.entities.event;

public class AvatarEvent {
    private String avatarPath;

    public AvatarEvent(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getAvatarPath() {
        return avatarPath;
    }
}
