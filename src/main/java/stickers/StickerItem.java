/*
 * Holds its public fields with no checks; count is taken as given and never compared with any
 * folder.
 */
package stickers;

/**
 * A sticker category: its strip image and how many stickers its asset folder holds.
 */
public class StickerItem {
    public int imageRes;
    public int count;

    public StickerItem(int imageRes, int count) {
        this.imageRes = imageRes;
        this.count = count;
    }
}
