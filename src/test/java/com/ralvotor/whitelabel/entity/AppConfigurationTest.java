/*
 * Checks, under Robolectric, how AppConfiguration turns a JSON configuration into its Design,
 * HomeConfig and platform models. Each test builds its input either from seed-config.json, often
 * edited in place first, or from a hand-made JSONObject. It passes that input through parse and
 * asserts on fields of the shared instance and on the static FEED_API_BASE. Because that instance
 * is held in a static field and FEED_API_BASE is static, resetConfiguration runs before and after
 * every test, and again inside a test before each further parse, so no parse inherits an earlier
 * one's state. The last test also starts StandInServer and waits on refreshConfig by idling the
 * main looper.
 */
package com.ralvotor.whitelabel.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvotor.whitelabel.entity.designConfigs.CricketCategory;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * The app configuration as the stand-in serves it, parsed into the models the screens
 * read: the seed's sections, toolbar, listings and features; the defaults when keys are missing;
 * the colours (gradients, dark theme); and the answer that asks for an update (error 1204).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WhitelabelApplication.class)
public class AppConfigurationTest {

    private static final String DEFAULT_FEED_BASE = "https://default.api.example/";

    /**
     * The Robolectric application, passed to getInstance and used for the SharedPreferences that
     * the dark-theme and update tests write.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared first so the object parse fetches from getInstance is not one an earlier parse
        // filled.
        resetConfiguration();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again afterwards so neither the parsed object nor a changed FEED_API_BASE stays
        // behind for later tests in the process.
        resetConfiguration();
    }

    /** The configuration is a process-wide singleton; each test starts without one. */
    private static void resetConfiguration() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the private static field is renamed,
        // failing every test in setUp.
        Field shared = AppConfiguration.class.getDeclaredField("sharedAppConfiguration");
        shared.setAccessible(true);
        // For a static field the first argument, the receiver, is ignored; the second is the value
        // written.
        shared.set(null, null);
        // Restored on its own because parsing overwrites this public static, which the singleton
        // reset does not touch.
        AppConfiguration.FEED_API_BASE = DEFAULT_FEED_BASE;
    }

    private static JSONObject seed() throws Exception {
        // The path is resolved against the working directory of the test run. Each call returns a
        // new object, so tests may edit theirs without affecting the others.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed-config.json")), StandardCharsets.UTF_8));
    }

    private AppConfiguration parse(JSONObject data) {
        AppConfiguration configuration = AppConfiguration.getInstance(app);
        try {
            // toString serialises the object as the test edited it, so changes such as a removed
            // section_type reach the parser as text.
            configuration.setAppConfigurationData(data.toString());
        } catch (UnsatisfiedLinkError expected) {
            // The last step picks the API hosts from the native Helper.stringFromJNI, whose library
            // is not in the tree; everything the tests read is parsed before it.
        }
        // Returned even after the catch, so the fields parsed before the error are what the tests
        // assert on.
        return configuration;
    }

    @Test
    public void seedConfigBuildsTheModelsTheScreensRead() throws Exception {
        JSONObject data = seed();
        // Setting b_url makes the base come from the feed block; the assertion below shows it is
        // kept as given, trailing slash included.
        data.getJSONObject("feed").put("b_url", "https://api.publisher.example/");
        AppConfiguration configuration = parse(data);

        assertTrue(configuration.feedsEnabled);
        assertEquals("standin-wk", configuration.websiteKey);
        assertEquals(42, configuration.websiteId);
        assertEquals("https://api.publisher.example/", AppConfiguration.FEED_API_BASE);

        Design design = configuration.design;
        assertNotNull(design);
        assertEquals("#EE6100", design.toolbarConfig.toolbarColor);
        assertEquals(4, design.toolbarConfig.toolbarModelArrayList.size());
        // The actions map is keyed by item name; the seed's "search" item carries menu id 23.
        assertEquals(23, design.toolbarConfig.getToolbarOrTabBarActions().getToolbarModelHashMap().get("search").getMenuId());
        assertTrue(design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv);
        // Toolbar and menu keep separate action flags: isHome is false here but true on the menu.
        assertFalse(design.toolbarConfig.getToolbarOrTabBarActions().isHome);
        assertTrue(design.menuConfig.getToolbarOrTabBarActions().isHome);
        assertEquals("TopTabsPagerMenu", design.menuConfig.type);

        // Home: every section is kept, each with the category class of its type; a section that
        // repeats a category starts after the posts the earlier one shows.
        HomeConfig home = design.homeConfig;
        assertTrue(home.status);
        // Six seed sections yield six entries in both lists, so section i pairs with category i.
        assertEquals(6, home.homeSectionsList.size());
        assertEquals(6, home.homeCategoryList.size());
        assertEquals("1", home.homeCategoryList.get(0).categoryId);
        assertEquals(3, home.homeCategoryList.get(0).postCount);
        assertEquals(0, home.homeCategoryList.get(1).baseIndex);
        assertTrue(home.homeCategoryList.get(2) instanceof WeatherCategory);
        // This entry repeats an earlier category, so its baseIndex of 2 skips the posts already
        // shown there; the second entry starts at 0.
        assertEquals(2, home.homeCategoryList.get(3).baseIndex);
        assertTrue(home.homeCategoryList.get(4) instanceof E_PaperCategory);
        assertEquals("epaper", home.homeCategoryList.get(4).designType);
        assertTrue(home.homeCategoryList.get(5) instanceof CricketCategory);
        // Layout types map to the adapter's view types; a block list takes each card's own type.
        assertEquals(Integer.valueOf(1), home.getSectionDesignTypeHashMap().get("carousal"));
        // A layout type absent from the map gives null from get, not a default view type.
        assertNull(home.getSectionDesignTypeHashMap().get("blocklist"));
        assertEquals(Integer.valueOf(37), home.getSectionTypeHashMap().get("category_detail"));
        SectionConfig carousal = home.homeSectionsList.get(0).categoryConfig;
        assertEquals("carousal", carousal.sectionType);
        assertEquals("titleOnImageGrad", carousal.featuredCardConfig.cardTypeForiPhone);
        assertEquals("#222222", carousal.headerConfig.headerFontColor);
        assertEquals("View All", carousal.headerConfig.viewAllConfig.text);
        SectionConfig list = home.homeSectionsList.get(1).categoryConfig;
        assertEquals("rightImageBanner", list.otherCardConfig.cardTypeForiPhone);
        // Sub-featured cards look like the featured ones unless the design says otherwise.
        assertEquals("imageThenTitle", list.subFeaturedCardConfig.cardTypeForiPhone);
        assertTrue(list.otherCardConfig.separatorConfig.status);

        // Listings: photo, audio and review listings follow the news listing unless given.
        assertEquals("imageThenTitle", design.photoConfig.featuredCardConfig.cardTypeForiPhone);
        assertNotNull(design.photoConfig.relatedCardConfig);
        assertEquals("#000000", design.videoConfig.backgroundColor);
        assertEquals("banner", design.videoConfig.featuredCardConfig.cardTypeForiPhone);
        // The seed's news listing has no web story block, so that config stays null.
        assertNull(design.newsCategoryConfig.webStoryConfig);

        assertTrue(design.otherCategoryConfig.isOtherCatEnable);
        // Category ids are kept as strings, here the single id "3".
        assertEquals(Arrays.asList("3"), design.otherCategoryConfig.catIdList);
        assertEquals(20, design.otherCategoryConfig.otherConfigModelList.get(0).getPostCount());
        assertEquals("brief", design.otherCategoryConfig.otherConfigModelList.get(0).otherCategoryConfigDesign.sectionType);
        assertTrue(design.getSsoLogin().isSsoEnable());

        // These feature values come from the seed's settings block, not from the design.
        assertEquals("en", configuration.platFormConfig.featuresConfig.ttsConfig.getLanguage());
        assertEquals(10, configuration.platFormConfig.featuresConfig.popularNewsConfig.getCount());
        assertEquals(6, configuration.platFormConfig.featuresConfig.popularNewsConfig.getSearchDuration());
        assertEquals(1, configuration.platFormConfig.featuresConfig.userRatingConfig.getStatus());
        assertFalse(configuration.platFormConfig.tourConfig.isStatus());
    }

    @Test
    public void aHomeSectionWithoutItsTypeIsLeftOutAndTheOthersStay() throws Exception {
        JSONObject data = seed();
        // Drops section_type from the third section, the one the seed test shows as the weather
        // category.
        data.getJSONObject("design").getJSONObject("home").getJSONObject("design").getJSONArray("sections")
                .getJSONObject(2).remove("section_type");
        HomeConfig home = parse(data).design.homeConfig;
        // Both lists shrink to five together, so the section is skipped outright rather than left
        // as a null or a gap.
        assertEquals(5, home.homeSectionsList.size());
        assertEquals(5, home.homeCategoryList.size());
        // The cricket category moves from index 5 to 4, showing the sections after the dropped one
        // keep their order.
        assertTrue(home.homeCategoryList.get(4) instanceof CricketCategory);
    }

    @Test
    public void missingKeysFallBackToTheirDefaults() throws Exception {
        // Without settings or design: app info falls back, feeds stay on, the feed base loses
        // its trailing slash, and no design is built.
        AppConfiguration bare = parse(new JSONObject().put("feed", new JSONObject().put("k", "wk")));
        assertEquals("", bare.appDescription);
        assertEquals("helpdesk@mail.example", bare.feedbackEmail);
        assertEquals(0, bare.websiteId);
        assertTrue(bare.feedsEnabled);
        assertFalse(bare.ePaperEnabled);
        assertEquals("wk", bare.websiteKey);
        assertEquals("https://default.api.example", AppConfiguration.FEED_API_BASE);
        assertNull(bare.design);

        // An empty design: every part is still built, with the defaults the screens rely on.
        resetConfiguration();
        // Only empty objects are supplied, so each value below shows the default the parser fills
        // in.
        Design design = parse(new JSONObject().put("settings", new JSONObject().put("cms_features", new JSONObject()))
                .put("design", new JSONObject())).design;
        assertNotNull(design);
        assertEquals("#FFFFFF", design.appBackgroundColor);
        assertEquals("#FFFFFF", design.toolbarConfig.toolbarColor);
        assertEquals("#000000", design.toolbarConfig.iconsColor);
        assertEquals("#000000", design.toolbarConfig.categoryLabelFontColor);
        assertEquals("default", design.toolbarConfig.toolbarType);
        assertTrue(design.toolbarConfig.toolbarModelArrayList.isEmpty());
        // With no gradient block gradientConfig stays null rather than becoming a config whose
        // status is false.
        assertNull(design.toolbarConfig.gradientConfig);
        // MenuConfig needs its "menu" block; without it the design has no menu.
        assertNull(design.menuConfig);
        assertFalse(design.homeConfig.status);
        assertEquals("blocklist", design.newsCategoryConfig.sectionType);
        assertEquals("titleThenImage", design.newsCategoryConfig.featuredCardConfig.cardTypeForiPhone);
        // The review listing gets the same default card type as the news listing.
        assertEquals("titleThenImage", design.reviewConfig.otherCardConfig.cardTypeForiPhone);
        // Unlike the card configs, related cards and the header get no default and stay null.
        assertNull(design.newsCategoryConfig.relatedCardConfig);
        assertNull(design.newsCategoryConfig.headerConfig);
        assertFalse(design.otherCategoryConfig.isOtherCatEnable);
        assertTrue(design.otherCategoryConfig.otherConfigModelList.isEmpty());
        assertTrue(design.getMultipleHomeCategoryConfig().getMultiCategoryList().isEmpty());
        assertEquals("", design.otherFontConfig.tittleFontSrc);
        assertNull(design.webSeriesConfig);
        assertFalse(design.getSsoLogin().isSsoEnable());
        // The profile form's save button config is built even though SSO is off.
        assertNotNull(design.getSsoLogin().getFormProfileConfig().saveButton);
    }

    @Test
    public void coloursComeFromGradientsAndDarkThemeOverridesThem() throws Exception {
        JSONObject data = seed();
        // Pointing the toolbar's g key at "brand" turns the gradient on; the direction and both
        // colours asserted next come from the seed.
        data.getJSONObject("design").getJSONObject("toolbar").put("g", "brand");
        AppConfiguration configuration = parse(data);
        Design design = configuration.design;
        assertTrue(design.toolbarConfig.gradientConfig.gradientStatus);
        assertEquals("vertical", design.toolbarConfig.gradientConfig.typeGradient);
        assertEquals(Arrays.asList("#EE6100", "#B34700"), design.toolbarConfig.gradientConfig.colorListGradient);
        // "#F5F5F5" is the seed's background, not the "#FFFFFF" default seen in the empty-design
        // case.
        assertEquals("#F5F5F5", design.appBackgroundColor);

        // Dark theme needs both the site's switch and the reader's choice; then the configured
        // colours give way to the dark ones.
        resetConfiguration();
        data.getJSONObject("settings").getJSONObject("cms_features").put("is_dark", 1);
        Design switchedOnly = parse(data).design;
        // With only the site switch on, the toolbar keeps the seed's "#EE6100".
        assertEquals("#EE6100", switchedOnly.toolbarConfig.toolbarColor);

        resetConfiguration();
        // commit writes synchronously, so the reader's choice is stored before the next parse
        // reads it.
        app.getSharedPreferences("dark_mode_pref", Context.MODE_PRIVATE).edit().putBoolean("dark_mode", true).commit();
        Design dark = parse(data).design;
        assertEquals("#121212", dark.toolbarConfig.toolbarColor);
        assertEquals("#FFFFFF", dark.toolbarConfig.iconsColor);
        assertEquals("#121212", dark.appBackgroundColor);
        assertEquals("#121212", dark.newsCategoryConfig.backgroundColor);
        // The dark override reaches down to each home section's header font colour, not only the
        // top-level colours.
        assertEquals("#FFFFFF", dark.homeConfig.homeSectionsList.get(0).categoryConfig.headerConfig.headerFontColor);
    }

    @Test
    public void anOutdatedAppIsAskedToUpdateAndKeepsItsConfiguration() throws Exception {
        // Started so the request refreshConfig sends gets an answer.
        StandInServer.start();
        AppConfiguration configuration = parse(seed());
        // Kept to check at the end, by reference, that the refused refresh left the design in
        // place.
        Design before = configuration.design;

        // The stand-in's "standin-old" site asks for a newer version than this app's.
        app.getSharedPreferences("com.ralvotor.whitelabel.FeedActivities.ChooseLanguage", Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "standin-old").commit();
        // Stays null until the callback runs, which tells "no answer yet" apart from an answer of
        // false.
        AtomicReference<Boolean> result = new AtomicReference<>();
        configuration.refreshConfig(result::set);
        // Bounds the wait at 15 seconds; if the callback never comes, result stays null and the
        // assertion below fails instead of the test hanging.
        long deadline = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            // Runs the tasks posted to the main looper, so a callback delivered on the main thread
            // can fire; the short sleep lets other threads make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Boolean.FALSE, result.get());
        assertEquals(1204, configuration.errorCode);
        assertEquals("Please update the app to continue.", configuration.errorMessage);
        // Reference equality: the refused refresh keeps the very same Design object, not a rebuilt
        // copy.
        assertTrue(before == configuration.design);
    }
}
