package app.common.intent.constants;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Keys of the fragment arguments and intent extras that the screens hand on. An extra is read under
 * the same key it is written under: ChapterHadithsFragment's extraChapter and extraPosition are
 * DetailActivity's KEY_CHAPTER and KEY_POSITION.
 */
public final class IntentConstants {

    public static final Companion Companion = new Companion(null);

    public static final class ArgKeys {
        public static final String KEY_POSITION = "key_position";
        public static final String KEY_CHAPTER = "key_chapter";
        public static final String detailsKey = "key_details";

        private ArgKeys() {
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getArgChapter() {
            return "arg_chapter";
        }

        public final String getArgOffset() {
            return "arg_offset";
        }

        public final String getExtraHadithList() {
            return "extra_hadith_list";
        }

        public final String getExtraChapter() {
            return ArgKeys.KEY_CHAPTER;
        }

        public final String getExtraPosition() {
            return ArgKeys.KEY_POSITION;
        }
    }
}
