/*
 * Loads a nested province, city and district list from a JSON asset, then answers lookups from
 * memory. Call load before the getters; until then they see the empty map and return empty lists.
 */
package com.aldato.dududiary.utilities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the areas from a JSON asset, {"province": {"city": ["district", ...]}}, in file order.
 */
public class AreaLoader {
    private final Context context;
    private final String assetName;
    /**
     * Replaced whole by load.
     */
    private LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> areas = new LinkedHashMap<>();

    public AreaLoader(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    public void load() throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            // The TypeToken carries the full generic type to Gson, so nested values come back as
            // typed maps and lists, and LinkedHashMap keeps the file's key order.
            areas = new Gson().fromJson(IOUtils.toString(in, "UTF-8"),
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>>() {}.getType());
        } finally {
            // Closed in finally, also when reading or parsing throws.
            in.close();
        }
    }

    public ArrayList<String> getProvinces() {
        return new ArrayList<>(areas.keySet());
    }

    public ArrayList<String> getCities(String province) {
        LinkedHashMap<String, ArrayList<String>> cities = areas.get(province);
        // An unknown province gives an empty list, not null.
        return cities == null ? new ArrayList<String>() : new ArrayList<>(cities.keySet());
    }

    public ArrayList<String> getDistricts(String province, String city) {
        LinkedHashMap<String, ArrayList<String>> cities = areas.get(province);
        ArrayList<String> districts = cities == null ? null : cities.get(city);
        // Unlike the other getters, this hands back the list held in the map, not a copy.
        return districts == null ? new ArrayList<String>() : districts;
    }
}
