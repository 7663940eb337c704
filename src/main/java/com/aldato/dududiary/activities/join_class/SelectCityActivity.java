/*
 * Lets the user pick a city from a searchable list and returns the chosen name to the caller. On
 * creation it copies a city JSON file from the app assets into a databases folder under the app
 * files directory, if no copy is there yet. It then parses that copy with Gson into the city list
 * and shows every name. Each change in the search text rebuilds the visible name list from the
 * city list, and tapping a row sends that row's name back as the result and closes the screen.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDPopupActivity;
import com.aldato.dududiary.models.DDCity;
import com.aldato.dududiary.utilities.DDUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SelectCityActivity extends DDPopupActivity {
    ArrayList<DDCity> cities = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    private SearchView searchView;
    private ListView listView;
    /**
     * Ends in a slash so that appending the file name gives the full path of the local copy.
     */
    private String databasesDir;
    private String cityFileName = "city.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selelct_city);

        searchView = (SearchView) findViewById(R.id.city_searchview);
        listView = (ListView) findViewById(R.id.city_listview);
        databasesDir = getFilesDir().getPath() + "/databases/";

        // The copy must run before loading, because loading reads only the local copy; if the copy
        // failed, loading finds no file and the list stays empty.
        copyCityFileFromAssets();
        loadCities();
        // A null query shows every city.
        filterCities(null);
        setListeners();
    }

    private void setListeners() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself, since filtering
                // already happened on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterCities(newText);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Row positions match indexes in cityNames because the adapter is built over that
                // list.
                intent.putExtra("city", cityNames.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadCities() {
        File cityFile = new File(databasesDir + cityFileName);
        if (!cityFile.exists()) {
            return;
        }
        String jsonString = DDUtils.readFileToString(cityFile);
        Type listType = new TypeToken<ArrayList<DDCity>>(){}.getType();
        Gson gson = new Gson();

        // Gson returns null for empty input, and in that case the earlier, empty list is kept.
        ArrayList<DDCity> parsed = gson.fromJson(jsonString, listType);
        if (parsed != null) {
            cities = parsed;
        }
    }

    private void filterCities(String query) {
        cityNames.clear();
        for (DDCity city : cities) {
            // Matching is a case-sensitive substring test against the name or the abbreviation
            // field; for example the query "bj" keeps a city whose abbreviation contains "bj". A
            // null or empty query keeps all cities.
            if (query != null && query.length() != 0) {
                if (city.name.contains(query) || city.pinyin_abbr.contains(query)) {
                    cityNames.add(city.name);
                }
            } else {
                cityNames.add(city.name);
            }
        }

        // A new adapter is set on every call, so the list view always reflects the current
        // contents of cityNames.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, cityNames
        );
        listView.setAdapter(adapter);
    }

    /**
     * Copies city.txt from assets only when no copy exists yet, so an existing file is never
     * overwritten. Any exception is printed and swallowed, and a partial copy is removed so the
     * next launch copies it again.
     */
    private void copyCityFileFromAssets() {
        File cityFile = new File(databasesDir + cityFileName);
        if (!cityFile.exists()) {
            File dbFolder = new File(databasesDir);
            // mkdir creates only the last folder; the app files directory above it is created by
            // getFilesDir.
            if (!dbFolder.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dbFolder.mkdir();
            }

            InputStream input = null;
            OutputStream output = null;
            try {
                input = getBaseContext().getAssets().open(cityFileName);
                output = new FileOutputStream(databasesDir + cityFileName);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the asset, which ends the loop.
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
                output.close();
                // Clearing output after closing it keeps the finally block from closing it a
                // second time.
                output = null;
            } catch (Exception e) {
                e.printStackTrace();
                // The output stream is closed before the delete so the partial file is released
                // first.
                closeQuietly(output);
                output = null;
                //noinspection ResultOfMethodCallIgnored
                cityFile.delete();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
        }
    }

    /**
     * Closes the stream when it is not null, printing rather than throwing any IOException, so
     * cleanup in a finally block never hides the earlier outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a fixed label naming this page.
     */
    @Override
    public String getPageName() {
        return "创建班级-城市列表";
    }
}
