/* Stand-in for the telegramgallery photo picker library (not served by any registry): only the members this app calls. */
package com.cysaria.telegramgallery;

import java.io.Serializable;

/** What GalleryActivity lets the user pick: how many photos, one or several, the hint, the MIME types. */
public class GalleryConfig implements Serializable {
    final int limitPickPhoto;
    final boolean singlePhoto;
    final String hintOfPick;
    final String[] filterMimeTypes;

    private GalleryConfig(Build build) {
        this.limitPickPhoto = build.limitPickPhoto;
        this.singlePhoto = build.singlePhoto;
        this.hintOfPick = build.hintOfPick;
        this.filterMimeTypes = build.filterMimeTypes;
    }

    public static class Build {
        private int limitPickPhoto = 9;
        private boolean singlePhoto;
        private String hintOfPick;
        private String[] filterMimeTypes = new String[0];

        public Build limitPickPhoto(int limit) {
            this.limitPickPhoto = limit;
            return this;
        }

        public Build singlePhoto(boolean single) {
            this.singlePhoto = single;
            return this;
        }

        public Build hintOfPick(String hint) {
            this.hintOfPick = hint;
            return this;
        }

        /** An empty array shows every image type. */
        public Build filterMimeTypes(String[] mimeTypes) {
            this.filterMimeTypes = mimeTypes;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
