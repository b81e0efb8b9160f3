/*
 * Shows a JSON-described splash while assets load, then switches to the main menu. show loads the
 * loading atlas synchronously, builds a 540x960 stretched stage from data/loading.json and fades
 * it in. Each frame, render clears the screen, advances transitions and starts the Director if
 * needed. While loading progress is below 1, it also updates the manager and acts the stage in 20
 * sub-steps. Once update reports completion, it runs the load-complete hook, shakes the camera and
 * switches to MainMenuScreen. hide fades the stage out and unloads the loading atlas.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.evrofen.game.bubble.BubbleGameMain;

public class LoadingScreen extends BaseScreen {
    private static final String TAG = LoadingScreen.class.getName();

    private Stage stage;
    private JsonValue loadingData;

    private final float stepDuration;
    private final boolean loaded;

    /**
     * Time since the last finished transition step; reset when TransitionManager.update returns
     * true.
     */
    private float elapsed;
    private OrthographicCamera camera;

    public LoadingScreen(ScreenTransitionGame game) {
        super(game);

        this.stepDuration = 5.0F;
        this.loaded = false;
        this.elapsed = 0.0F;

        // Sized to the 540x960 virtual screen and centred so (0,0) is the view's bottom-left
        // corner.
        this.camera = new OrthographicCamera(540.0F, 960.0F);
        this.camera.position.set(this.camera.viewportWidth / 2.0F, this.camera.viewportHeight / 2.0F, 0.0F);
        this.camera.update();
    }

    /**
     * Builds one image from a JSON entry. It uses region "pic", the optional "anchor" alignment
     * (center by default) and "x"/"y" less the origin. Since the origin is not set here it stays
     * 0, so x 270 yields setX 270. An optional "script" action is parsed and attached.
     */
    private Actor createImage(JsonValue cfg, TextureAtlas atlas) {
        Image image = new Image(atlas.findRegion(cfg.getString("pic")));
        if (cfg.has("anchor")) {
            image.setAlign(cfg.getInt("anchor"));
        } else {
            image.setAlign(Align.center);
        }
        int px = cfg.getInt("x");
        image.setX((float) px - image.getOriginX());
        int py = cfg.getInt("y");
        image.setY((float) py - image.getOriginY());
        if (cfg.has("script")) {
            image.addAction(ActionScriptParser.parse(cfg.get("script"), null));
        }
        return image;
    }

    /**
     * Stage.clear also wipes the root's actions, which is why show adds the fade-in only after
     * this call.
     */
    private void rebuildUi() {
        Table table = buildTable();
        this.stage.clear();
        this.stage.addActor(table);
    }

    /**
     * Re-reads data/loading.json and adds one image per top-level entry. The atlas must already be
     * loaded by loadAssets. addActor rather than a cell keeps the table's layout from moving the
     * images off their JSON coordinates.
     */
    private Table buildTable() {
        Table layout = new Table();
        TextureAtlas atlas = AssetHelper.getAtlas("loading.pack");
        JsonReader reader = new JsonReader();
        FileHandle file = Gdx.files.internal("data/loading.json");
        this.loadingData = reader.parse(file);

        for (JsonValue cfg : this.loadingData) {
            layout.addActor(this.createImage(cfg, atlas));
        }
        return layout;
    }

    @Override
    public InputProcessor getInputProcessor() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The screen itself sees input before the stage does.
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(this.stage);
        return multiplexer;
    }

    /**
     * Creates a new AssetManager and blocks until the loading atlas is in, then hands the manager
     * to AssetStore. render later polls this manager's progress.
     */
    public void loadAssets() {
        AssetManager manager = new AssetManager();
        AssetHelper.setManager(manager);
        AssetHelper.queueAtlas("loading.pack");
        AssetHelper.finishLoading();
        AssetStore.instance.setManager(AssetHelper.getManager());
        JsonReader reader = new JsonReader();
        FileHandle file = Gdx.files.internal("data/loading.json");
        this.loadingData = reader.parse(file);
    }

    @Override
    public void dispose() {
        this.stage.dispose();
        super.dispose();
    }

    @Override
    public void hide() {
        this.stage.addAction(Actions.sequence(Actions.alpha(1.0F), Actions.fadeOut(0.8F)));
        // The isLoaded check means a second hide doesn't try to unload the atlas again.
        if (AssetHelper.isLoaded(Assets.atlasPath("loading.pack"))) {
            AssetHelper.unloadAtlas("loading.pack");
        }
    }

    @Override
    public boolean keyUp(int keycode) {
        // BACK is only logged; returning false leaves the key for later processors.
        if (keycode == Input.Keys.BACK) {
            Gdx.app.debug("Bubble Game", "switch back: down");
        }
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.elapsed += delta;
        // When a transition step reports completion, elapsed restarts at 0 so the next step is
        // timed from here.
        if (TransitionManager.getInstance().isActive()) {
            if (TransitionManager.getInstance().update(this.elapsed)) {
                this.elapsed = 0.0F;
            }
        }

        // The Director is started on any frame where it is not ready.
        if (!Director.getInstance().isReady()) {
            Director.getInstance().start();
        }

        boolean done = false;
        // AssetManager.update returns true once every queued asset is loaded, which sets done for
        // this frame.
        if (AssetStore.instance.getManager().getProgress() < 1.0F) {
            done = AssetStore.instance.getManager().update();
            // Splits the frame's delta into 20 equal steps, for example 0.016 s into 0.0008 s per
            // act call. Actions move in finer increments but cover the same total time.
            float step = delta / 20;
            // advance the stage in 20 sub-steps per frame
            for (int i = 0; i < 20; ++i) {
                stage.act(step);
            }
            this.stage.draw();
        }
        if (done) {
            Gdx.app.debug(TAG, "loading progress: ");
            AssetStore.instance.onLoadComplete();
            Gdx.app.debug(TAG, "enter game: ");
            CameraShaker.shake(2.0F, 3, 5, Interpolation.pow2Out);
            // Records the move from the load scene to the menu scene before the screen switch.
            BubbleGameMain.changeScene(SceneType.MENU_ID, SceneType.LOAD_ID);
            this.game.switchScreen(new MainMenuScreen(this.game), null);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centres the camera on the new viewport.
        this.stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        BubbleGameMain.changeScene(SceneType.INIT_ID, SceneType.INIT_ID);
        // Order matters: loadAssets loads the atlas that buildTable fetches, and the stage must
        // exist before rebuildUi uses it.
        this.loadAssets();
        StretchViewport viewport = new StretchViewport(540.0F, 960.0F, this.camera);
        this.stage = new Stage(viewport);
        this.rebuildUi();

        TransitionManager.getInstance().attach(this.stage);
        // Alpha is set to 0 first so the fade-in starts fully transparent.
        this.stage.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.fadeIn(0.8F)));
    }

}
