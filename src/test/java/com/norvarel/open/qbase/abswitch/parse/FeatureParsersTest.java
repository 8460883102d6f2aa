/*
 * Checks how feature switches are parsed. FeaturesStringParser must reject any text that is not a
 * JSON object. JsonFeaturesParser must keep only the entries that form a valid feature. A
 * FeaturesItemModel that carries a config must survive a Java serialization round trip.
 */
package com.norvarel.open.qbase.abswitch.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeatureParsersTest {

    @Test
    public void stringParserGivesNullForTextThatIsNoJsonObject() {
        // Three cases each yield null rather than an empty map: truncated JSON, a top-level array,
        // and an empty string.
        assertNull(new FeaturesStringParser("{\"a\": {\"enable\": 1").parseFeatures());
        assertNull(new FeaturesStringParser("[{\"enable\": 1}]").parseFeatures());
        assertNull(new FeaturesStringParser("").parseFeatures());
    }

    @Test
    public void jsonParserDropsOnlyTheEntriesThatAreNoFeature() {
        // Of the four entries, only "on" is a feature. The others are a string, an array, and an
        // object whose enable value is not a number, and the parser skips each of them without
        // failing the whole parse.
        JsonObject source = JsonParser.parseString("{"
                + "\"on\": {\"name\": \"on\", \"enable\": 1, \"use_exp_id\": \"e1\"},"
                + "\"text\": \"x\","
                + "\"list\": [1],"
                + "\"badEnable\": {\"name\": \"badEnable\", \"enable\": \"yes\"}}").getAsJsonObject();

        Map<String, FeaturesItemModel> features = new JsonFeaturesParser(source).parse();

        assertEquals(Collections.singleton("on"), features.keySet());
        assertEquals(1, features.get("on").enable);
        assertEquals("e1", features.get("on").useExpId);
        // A null source gives null, not an empty map.
        assertNull(new JsonFeaturesParser(null).parse());
    }

    @Test
    public void aFeatureWithAConfigSurvivesJavaSerialization() throws Exception {
        FeaturesItemModel feature = FeaturesItemModel.fromJSON(
                "{\"name\": \"menu\", \"enable\": 1, \"config\": {\"limit\": 3}}");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(feature);
        }
        FeaturesItemModel copy = (FeaturesItemModel) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("menu", copy.name);
        assertEquals(1, copy.enable);
        // The config is read back as a JSON tree, so the check shows that nested values, not just
        // the flat fields, come through the round trip.
        assertEquals(3, copy.getConfig().get("limit").getAsInt());
    }
}
