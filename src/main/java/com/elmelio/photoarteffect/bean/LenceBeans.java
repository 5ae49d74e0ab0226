/*
 * Adds three lens string fields to the mask fields inherited from PosterizeBeans. LanceAdapter
 * reads Lens to build its preview path.
 */
package com.elmelio.photoarteffect.bean;

/**
 * One lens entry of def1.json: a gradient mask entry with its lens.
 */
public class LenceBeans extends PosterizeBeans {
    /**
     * Every field is stored as text; this class does no parsing.
     */
    private String Lens;
    private String LensEffect;
    private String LensOpacity;

    public String getLens() {
        return Lens;
    }

    public void setLens(String lens) {
        Lens = lens;
    }

    public String getLensEffect() {
        return LensEffect;
    }

    public void setLensEffect(String lensEffect) {
        LensEffect = lensEffect;
    }

    public String getLensOpacity() {
        return LensOpacity;
    }

    public void setLensOpacity(String lensOpacity) {
        LensOpacity = lensOpacity;
    }
}
