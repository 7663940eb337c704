package com.aldato.dududiary.models;

import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.network.models.DDRequestPhoto;

import java.util.ArrayList;

/**
 * The answer to one evaluation question, with the images attached to it.
 */
public class DDSubmitAnswer {
    public int sequence;
    public String answer;
    public ArrayList<ImageItem> imageItems;
    public ArrayList<DDRequestPhoto> photos = new ArrayList<>();
}
