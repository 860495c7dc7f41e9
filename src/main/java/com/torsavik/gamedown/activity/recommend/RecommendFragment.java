/*
 * Fills a recommendation screen from five network requests that run strictly one after another: a
 * headline game, three grids of games, then a pair of banners. onResume starts the chain. Each
 * request is an AsyncTaskBg given this fragment as its callback: doAsBgTask fetches the reply and
 * doAfterBgTask parses it and hands it to initData. initData fills one section and only then
 * starts the next request, so the chain advances one section per reply. The action and argument of
 * the running request pass between those callbacks through shared fields, which is why only one
 * request may be in flight at a time. A reply whose status is not 1 shows an alert and ends the
 * chain at that section, while taps on filled entries open GameContentActivity and the headline's
 * download link asks before starting UpdateService.
 */
package com.torsavik.gamedown.activity.recommend;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.activity.GameContentActivity;
import com.torsavik.gamedown.activity.GameListActivity;
import com.torsavik.gamedown.adapter.GameDownGridViewAdapter;
import com.torsavik.gamedown.model.GameBannerModel;
import com.torsavik.gamedown.model.GameModel;
import com.torsavik.gamedown.service.DownloadService;
import com.torsavik.gamedown.service.UpdateService;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.serviceinterface.ServiceInterface;
import com.torsavik.gamedown.utils.base.SharedPre;
import com.torsavik.gamedown.utils.base.UIUtil;
import com.torsavik.gamedown.utils.request.AsyncTaskBg;
import com.torsavik.gamedown.utils.request.AsyncTaskImp;
import com.torsavik.gamedown.views.AlertDialogUI;
import com.torsavik.gamedown.views.MyGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AsyncTaskImp so that each AsyncTaskBg can be built with this fragment as the receiver
 * of doBeforeBgTask, doAsBgTask and doAfterBgTask.
 */
public class RecommendFragment extends Fragment implements AsyncTaskImp {
    /**
     * Root view inflated in onCreateView; getViews finds every child view through it, so it must
     * be set before getViews runs.
     */
    private View recommendLayout;
    /**
     * The hosting activity, taken in onCreateView. It serves as the context for intents, the
     * service start, the dialog, reply parsing, image loading and the stored screen width.
     */
    private Context mContext;
    /**
     * Raw reply of the latest request. doAsBgTask writes it and doAfterBgTask parses it instead of
     * its result argument.
     */
    private String resultStr = "";
    /**
     * Action name and argument of the latest request, as doAsBgTask stored them. The action is one
     * of the three strings the GET_RECOMMEND_ methods pass, and the argument is "" or a grid
     * number from "1" to "3".
     */
    private String asyncAction, asyncArg;
    // The request of the chain started last
    private AsyncTaskBg asyncTaskBg;
    private Handler mHandler;

    private TextView tv_recommend_title_down, tv_recommend_title_content, tv_recommend_title_name, tv_recommend_title_downNo,
            tv_recommend_newGame_more, tv_recommend_boutiqueGame_more, tv_recommend_appGame_more;
    /**
     * ll_recommend_title takes the tap that opens the headline game, and ll_recommend_title_down
     * is the download row that initData hides when the headline has no content. The other three
     * wrap the grid sections and are made visible once their rows arrive.
     */
    private LinearLayout ll_recommend_title_down, ll_recommend_title, ll_recommend_newGame, ll_recommend_boutiqueGame, ll_recommend_appGame;
    private ImageView img_recommend_title_icon, img_recommend_banners_one, img_recommend_banners_two;
    /**
     * One grid per section; initData gives each a new GameDownGridViewAdapter over that section's
     * row list.
     */
    private MyGridView gv_recommend_newGame, gv_recommend_boutiqueGame, gv_recommend_appGame;


    /**
     * Loads every remote image on this screen; each path it is given is Config.URL_ALL_IMAGE
     * followed by a relative path from a reply.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Parsed replies. Each holds a status and parallel lists with one element per entry, and
     * initData turns them into one GameModel row per entry.
     */
    GameModel gameModel_title, gameModel_newGame, gameModel_boutiqueGame, gameModel_appGame;
    GameBannerModel gameBannerModel;
    /**
     * Holds the adapter of whichever grid section was filled last; each section builds its own
     * before storing it here.
     */
    GameDownGridViewAdapter gameDownGridViewAdapter;
    /**
     * Row lists that back the headline and the three grids. The click listeners read them by index
     * when tapped, not when set up, so they see whatever the lists hold at that moment.
     */
    public List<GameModel> gameModels_title = new ArrayList<GameModel>(),
            gameModels_newGame = new ArrayList<GameModel>(),
            gameModels_boutiqueGame = new ArrayList<GameModel>(),
            gameModels_appGame = new ArrayList<GameModel>();

    /**
     * Banner rows; initData reads entries 0 and 1 of this list for the two banner images.
     */
    public List<GameBannerModel> gameBannerModels = new ArrayList<GameBannerModel>();

    // 下载服务
    private DownloadService.DownloadBinder binder;
    /**
     * Set to true when conn connects and back to false when it disconnects.
     */
    private boolean isBinded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        recommendLayout = inflater.inflate(R.layout.layout_recommend, container, false);
        // mContext must be assigned before getViews, which reads the stored screen width through
        // it and builds BitmapUtils with it.
        mContext = getActivity();
        mHandler = new Handler();
        getViews();
        // initViews only wires the three "more" links, which need no data; every listener that
        // depends on loaded rows is set later in initData.
        initViews();
        return recommendLayout;
    }

    @Override
    public void onResume() {
        // The lists are cleared before the chain restarts, because initData only appends. Without
        // this step, every resume would add a second copy of each section's entries. A chain that
        // is still loading is left to finish instead, so that two chains never run at once.
        if (asyncTaskBg == null || asyncTaskBg.getStatus() == AsyncTask.Status.FINISHED) {
            clearData();
            GET_RECOMMEND_TITLE();
        }
        super.onResume();
    }

    private void getViews() {
        tv_recommend_title_content = (TextView) recommendLayout.findViewById(R.id.tv_recommend_title_content);
        img_recommend_title_icon = (ImageView) recommendLayout.findViewById(R.id.img_recommend_title_icon);
        tv_recommend_title_name = (TextView) recommendLayout.findViewById(R.id.tv_recommend_title_name);
        tv_recommend_title_downNo = (TextView) recommendLayout.findViewById(R.id.tv_recommend_title_downNo);

        ll_recommend_title = (LinearLayout) recommendLayout.findViewById(R.id.ll_recommend_title);
        ll_recommend_title_down = (LinearLayout) recommendLayout.findViewById(R.id.ll_recommend_title_down);
        ll_recommend_newGame = (LinearLayout) recommendLayout.findViewById(R.id.ll_recommend_newGame);
        ll_recommend_boutiqueGame = (LinearLayout) recommendLayout.findViewById(R.id.ll_recommend_boutiqueGame);
        ll_recommend_appGame = (LinearLayout) recommendLayout.findViewById(R.id.ll_recommend_appGame);

        tv_recommend_newGame_more = (TextView) recommendLayout.findViewById(R.id.tv_recommend_newGame_more);
        tv_recommend_boutiqueGame_more = (TextView) recommendLayout.findViewById(R.id.tv_recommend_boutiqueGame_more);
        tv_recommend_appGame_more = (TextView) recommendLayout.findViewById(R.id.tv_recommend_appGame_more);

        gv_recommend_newGame = (MyGridView) recommendLayout.findViewById(R.id.gv_recommend_newGame);
        gv_recommend_boutiqueGame = (MyGridView) recommendLayout.findViewById(R.id.gv_recommend_boutiqueGame);
        gv_recommend_appGame = (MyGridView) recommendLayout.findViewById(R.id.gv_recommend_appGame);

        img_recommend_banners_one = (ImageView) recommendLayout.findViewById(R.id.img_recommend_banners_one);
        img_recommend_banners_two = (ImageView) recommendLayout.findViewById(R.id.img_recommend_banners_two);

        // Both banner images get the same LayoutParams object, sized to the full stored screen
        // width at a 4:1 ratio. For a stored width of "1080" the height is 1080 / 4 = 270, and
        // integer division drops the remainder, so "1082" also gives 270. Integer.parseInt throws
        // NumberFormatException if the stored text is not a whole number.
        ViewGroup.LayoutParams params = img_recommend_banners_one.getLayoutParams();

        params.width = Integer.parseInt(SharedPre.getDisplaymetrics_w(mContext, SharedPre.ShareKey.displayMetrics_w));
        params.height = params.width / 4;
        img_recommend_banners_one.setLayoutParams(params);
        img_recommend_banners_two.setLayoutParams(params);

        tv_recommend_title_down = (TextView) recommendLayout.findViewById(R.id.tv_recommend_title_down);
        // Built once per view creation and reused for the headline icon and both banners.
        bitmapUtils = new BitmapUtils(mContext);
    }

    /**
     * Each "more" link opens GameListActivity with a GAME_TYPE extra whose trailing digit matches
     * the grid number its section requests in the chain: 1 for gv_recommend_newGame, 2 for
     * gv_recommend_boutiqueGame, 3 for gv_recommend_appGame.
     */
    private void initViews() {
        tv_recommend_newGame_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GameListActivity.class);
                intent.putExtra("GAME_TYPE", "推荐1");
                startActivity(intent);

            }
        });

        tv_recommend_boutiqueGame_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GameListActivity.class);
                intent.putExtra("GAME_TYPE", "推荐2");
                startActivity(intent);

            }
        });

        tv_recommend_appGame_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GameListActivity.class);
                intent.putExtra("GAME_TYPE", "推荐3");
                startActivity(intent);

            }
        });

    }

    /**
     * First link of the chain, called only from onResume. Storing the new task in asyncTaskBg is
     * what lets onResume tell whether a chain is still running.
     */
    private void GET_RECOMMEND_TITLE() {
        asyncTaskBg = new AsyncTaskBg(this, mContext, "", true, false);
        asyncTaskBg.execute("get_recommend_title", "");
    }

    /**
     * type must be "1", "2" or "3", the only values that doAsBgTask and doAfterBgTask match.
     * initData passes them in that order, each after the previous grid is filled.
     */
    private void GET_RECOMMEND_GRID(String type) {
        asyncTaskBg = new AsyncTaskBg(this, mContext, "", false, false);
        asyncTaskBg.execute("get_recommend_grid", type);
    }

    /**
     * Last link of the chain, started once the third grid has been filled.
     */
    private void GET_RECOMMEND_IMG() {
        asyncTaskBg = new AsyncTaskBg(this, mContext, "", false, false);
        asyncTaskBg.execute("get_recommend_image", "");
    }


    /**
     * Nothing has to be prepared before a request, so this required callback stays empty.
     */
    @Override
    public void doBeforeBgTask() {

    }

    /**
     * Stores the action and its argument in fields because doAfterBgTask has no parameters of its
     * own to branch on. This holds only while one request runs at a time, which the chain in
     * initData keeps by starting the next request only after the previous one is handled, and
     * onResume by starting no chain while one runs. If no branch matches, resultStr keeps the value
     * from the last request, or "" before any request.
     */
    @Override
    public Object doAsBgTask(String... param) {
        asyncAction = param[0];
        asyncArg = param[1];
        if (asyncAction.equals("get_recommend_title")) {
            resultStr = Config.post_recommend_title();
        }
        // The grid number becomes the first argument and the second is always 1; for example
        // GET_RECOMMEND_GRID("2") leads to Config.post_recommend_grid(2, 1).
        if (asyncAction.equals("get_recommend_grid") && asyncArg.equals("1")) {
            resultStr = Config.post_recommend_grid(1, 1);
        }
        if (asyncAction.equals("get_recommend_grid") && asyncArg.equals("2")) {
            resultStr = Config.post_recommend_grid(2, 1);
        }
        if (asyncAction.equals("get_recommend_grid") && asyncArg.equals("3")) {
            resultStr = Config.post_recommend_grid(3, 1);
        }
        if (asyncAction.equals("get_recommend_image")) {
            resultStr = Config.get_recommend_banner();
        }
        // The same string stays in resultStr, which doAfterBgTask reads.
        return resultStr;
    }

    /**
     * Parses resultStr rather than the result argument; both hold the same string here. The branch
     * is chosen by the asyncAction/asyncArg pair that the matching doAsBgTask call stored.
     * Only one branch runs: the request its initData starts overwrites the pair at once on its
     * worker thread, so a later check here would match that request instead of this one.
     */
    @Override
    public void doAfterBgTask(Object result) {
        // Each branch parses the reply into its section's model field and then calls initData with
        // that section's tag. The headline and the three grids are parsed with GET_GAME_RANK, the
        // banners with GET_RECOMMEND_BANNER.
        if (asyncAction.equals("get_recommend_title")) {
            gameModel_title = ServiceInterface.GET_GAME_RANK(mContext, resultStr);
            initData("头部");
        } else if (asyncAction.equals("get_recommend_grid") && asyncArg.equals("1")) {
            gameModel_newGame = ServiceInterface.GET_GAME_RANK(mContext, resultStr);
            initData("新品首发");
        } else if (asyncAction.equals("get_recommend_grid") && asyncArg.equals("2")) {
            gameModel_boutiqueGame = ServiceInterface.GET_GAME_RANK(mContext, resultStr);
            initData("精品推荐");
        } else if (asyncAction.equals("get_recommend_grid") && asyncArg.equals("3")) {
            gameModel_appGame = ServiceInterface.GET_GAME_RANK(mContext, resultStr);
            initData("应用推荐");
        } else if (asyncAction.equals("get_recommend_image")) {
            gameBannerModel = ServiceInterface.GET_RECOMMEND_BANNER(mContext, resultStr);
            initData("两个横幅");
        }
    }

    /**
     * Empties only the row lists. The parsed model fields keep their old values until the next
     * reply replaces them, and views keep their text, images and visibility until initData sets
     * them again.
     */
    private void clearData() {
        try {
            gameModels_title.clear();
            gameModels_newGame.clear();
            gameModels_boutiqueGame.clear();
            gameModels_appGame.clear();
            gameBannerModels.clear();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Handles one section per call. The tags are the exact strings doAfterBgTask passes, so each
     * call matches at most one block. With status 1 a block copies the parallel lists into rows,
     * fills its views, sets its listeners and starts the next request. With any other status it
     * shows UIUtil.alert and starts nothing, so the sections after it keep whatever they showed
     * before.
     */
    private void initData(String typeTag) {
        if (typeTag.equals("头部")) {
            int status = gameModel_title.getStatus();
            if (status == 1) {
                // The entry count comes from getUids().size(), and every other list is read at the
                // same index, so each list must be at least that long. For 3 uids, i runs 0, 1, 2
                // and three rows are appended after any rows already in the list.
                for (int i = 0; i < gameModel_title.getUids().size(); i++) {
                    GameModel gameModel_new = new GameModel();
                    gameModel_new.setUid(gameModel_title.getUids().get(i));
                    gameModel_new.setName(gameModel_title.getNames().get(i));
                    gameModel_new.setUrl(gameModel_title.getUrls().get(i));
                    gameModel_new.setIcon(gameModel_title.getIcons().get(i));
                    gameModel_new.setSize(gameModel_title.getSizes().get(i));
                    gameModel_new.setContent(gameModel_title.getContents().get(i));
                    gameModel_new.setDownloadNo(gameModel_title.getDownloadNos().get(i));
                    gameModel_new.setType(gameModel_title.getTypes().get(i));
                    gameModel_new.setBanner(gameModel_title.getBanners().get(i));
                    gameModel_new.setIntro(gameModel_title.getIntros().get(i));
                    gameModel_new.setImage(gameModel_title.getImages().get(i));
                    gameModel_new.setGift(gameModel_title.getGifts().get(i));

                    gameModels_title.add(gameModel_new);
                }
                // Only entry 0 is displayed, so a status-1 reply must contain at least one entry.
                // Visibility is set in both directions because the row keeps its state from an
                // earlier chain.
                if (TextUtils.isEmpty(gameModels_title.get(0).getContent())) {
                    ll_recommend_title_down.setVisibility(View.GONE);
                } else {
                    ll_recommend_title_down.setVisibility(View.VISIBLE);
                }

                tv_recommend_title_content.setText(gameModels_title.get(0).getContent());
                bitmapUtils.display(img_recommend_title_icon, Config.URL_ALL_IMAGE + gameModels_title.get(0).getIcon());
                tv_recommend_title_name.setText(gameModels_title.get(0).getName());
                // The download count is followed by a fixed text suffix; getDownloadNo() is
                // concatenated as is.
                tv_recommend_title_downNo.setText(gameModels_title.get(0).getDownloadNo() + "人在玩");

                // When tapped, the listener passes the name and URL of entry 0 to showTipDialog.
                tv_recommend_title_down.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipDialog(mContext, gameModels_title.get(0).getName(), gameModels_title.get(0).getUrl());
                    }

                });

                // Tapping the headline opens GameContentActivity with entry 0's fields as string
                // extras. Type and uid become strings by appending "".
                ll_recommend_title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, GameContentActivity.class);
                        bundle.putString("Game_Name", gameModels_title.get(0).getName());
                        bundle.putString("Game_Type", gameModels_title.get(0).getType() + "");
                        bundle.putString("Game_URL", gameModels_title.get(0).getUrl());
                        bundle.putString("Game_Size", gameModels_title.get(0).getSize());
                        bundle.putString("Game_Icon", gameModels_title.get(0).getIcon());
                        bundle.putString("Game_Intro", gameModels_title.get(0).getIntro());
                        bundle.putString("Game_Content", gameModels_title.get(0).getContent());
                        bundle.putString("Game_Banner", gameModels_title.get(0).getBanner());
                        bundle.putString("Game_Image", gameModels_title.get(0).getImage());
                        bundle.putString("Game_UID", gameModels_title.get(0).getUid() + "");
                        bundle.putString("Game_Gift", gameModels_title.get(0).getGift());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                // The chain moves on only after the headline has been filled.
                GET_RECOMMEND_GRID("1");
            } else {
                // No further request is started, so the three grids and the banners are not
                // reloaded in this chain.
                UIUtil.alert(mContext, "提示", "当前网络出错，请稍后重试", "确定", false);
            }
        }
        if (typeTag.equals("新品首发")) {
            int status = gameModel_newGame.getStatus();
            if (status == 1) {

                for (int i = 0; i < gameModel_newGame.getUids().size(); i++) {
                    GameModel gameModel_new = new GameModel();
                    gameModel_new.setUid(gameModel_newGame.getUids().get(i));
                    gameModel_new.setName(gameModel_newGame.getNames().get(i));
                    gameModel_new.setUrl(gameModel_newGame.getUrls().get(i));
                    gameModel_new.setIcon(gameModel_newGame.getIcons().get(i));
                    gameModel_new.setSize(gameModel_newGame.getSizes().get(i));
                    gameModel_new.setContent(gameModel_newGame.getContents().get(i));
                    gameModel_new.setDownloadNo(gameModel_newGame.getDownloadNos().get(i));
                    gameModel_new.setType(gameModel_newGame.getTypes().get(i));
                    gameModel_new.setBanner(gameModel_newGame.getBanners().get(i));
                    gameModel_new.setIntro(gameModel_newGame.getIntros().get(i));
                    gameModel_new.setImage(gameModel_newGame.getImages().get(i));
                    gameModel_new.setGift(gameModel_newGame.getGifts().get(i));

                    gameModels_newGame.add(gameModel_new);
                }


                // The section is made visible here once its rows are in, and nothing in this class
                // hides it again.
                ll_recommend_newGame.setVisibility(View.VISIBLE);

                // A fresh adapter is built over the row list. notifyDataSetChanged right after
                // setAdapter asks the grid to draw the rows that are already in the list.
                gameDownGridViewAdapter = new GameDownGridViewAdapter(gameModels_newGame, mContext);
                gv_recommend_newGame.setAdapter(gameDownGridViewAdapter);
                gameDownGridViewAdapter.notifyDataSetChanged();
                // position indexes gameModels_newGame directly, so the grid cells must appear in
                // the same order as the list's rows.
                gv_recommend_newGame.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final int index = position;
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, GameContentActivity.class);
                        bundle.putString("Game_Name", gameModels_newGame.get(index).getName());
                        bundle.putString("Game_Type", gameModels_newGame.get(index).getType() + "");
                        bundle.putString("Game_Size", gameModels_newGame.get(index).getSize());
                        bundle.putString("Game_Icon", gameModels_newGame.get(index).getIcon());
                        bundle.putString("Game_Intro", gameModels_newGame.get(index).getIntro());
                        bundle.putString("Game_Content", gameModels_newGame.get(index).getContent());
                        bundle.putString("Game_Banner", gameModels_newGame.get(index).getBanner());
                        bundle.putString("Game_Image", gameModels_newGame.get(index).getImage());
                        bundle.putString("Game_UID", gameModels_newGame.get(index).getUid() + "");
                        bundle.putString("Game_Gift", gameModels_newGame.get(index).getGift());

                        bundle.putString("Game_URL", gameModels_newGame.get(index).getUrl());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                });

                // The next grid request starts only after this grid's rows and listeners are in
                // place.
                GET_RECOMMEND_GRID("2");
            } else {
                // The chain stops here, leaving the last two grids and the banners unloaded in
                // this run.
                UIUtil.alert(mContext, "提示", "当前网络出错，请稍后重试", "确定", false);
            }
        }
        if (typeTag.equals("精品推荐")) {
            int status = gameModel_boutiqueGame.getStatus();
            if (status == 1) {

                for (int i = 0; i < gameModel_boutiqueGame.getUids().size(); i++) {
                    GameModel gameModel_new = new GameModel();
                    gameModel_new.setUid(gameModel_boutiqueGame.getUids().get(i));
                    gameModel_new.setName(gameModel_boutiqueGame.getNames().get(i));
                    gameModel_new.setUrl(gameModel_boutiqueGame.getUrls().get(i));
                    gameModel_new.setIcon(gameModel_boutiqueGame.getIcons().get(i));
                    gameModel_new.setSize(gameModel_boutiqueGame.getSizes().get(i));
                    gameModel_new.setContent(gameModel_boutiqueGame.getContents().get(i));
                    gameModel_new.setDownloadNo(gameModel_boutiqueGame.getDownloadNos().get(i));
                    gameModel_new.setType(gameModel_boutiqueGame.getTypes().get(i));
                    gameModel_new.setBanner(gameModel_boutiqueGame.getBanners().get(i));
                    gameModel_new.setIntro(gameModel_boutiqueGame.getIntros().get(i));
                    gameModel_new.setImage(gameModel_boutiqueGame.getImages().get(i));
                    gameModel_new.setGift(gameModel_boutiqueGame.getGifts().get(i));

                    // The rows are appended to whatever the list still holds; onResume clears it
                    // before each new chain.
                    gameModels_boutiqueGame.add(gameModel_new);
                }

                ll_recommend_boutiqueGame.setVisibility(View.VISIBLE);

                // This overwrites gameDownGridViewAdapter, but the new-game grid keeps the adapter
                // it was already given.
                gameDownGridViewAdapter = new GameDownGridViewAdapter(gameModels_boutiqueGame, mContext);
                gv_recommend_boutiqueGame.setAdapter(gameDownGridViewAdapter);
                gameDownGridViewAdapter.notifyDataSetChanged();
                // The tapped position indexes gameModels_boutiqueGame, and its extras use the same
                // keys as the other sections.
                gv_recommend_boutiqueGame.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final int index = position;
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, GameContentActivity.class);
                        bundle.putString("Game_Name", gameModels_boutiqueGame.get(index).getName());
                        bundle.putString("Game_Type", gameModels_boutiqueGame.get(index).getType() + "");
                        bundle.putString("Game_Size", gameModels_boutiqueGame.get(index).getSize());
                        bundle.putString("Game_Icon", gameModels_boutiqueGame.get(index).getIcon());
                        bundle.putString("Game_Intro", gameModels_boutiqueGame.get(index).getIntro());
                        bundle.putString("Game_Content", gameModels_boutiqueGame.get(index).getContent());
                        bundle.putString("Game_Banner", gameModels_boutiqueGame.get(index).getBanner());
                        bundle.putString("Game_Image", gameModels_boutiqueGame.get(index).getImage());
                        bundle.putString("Game_UID", gameModels_boutiqueGame.get(index).getUid() + "");
                        bundle.putString("Game_Gift", gameModels_boutiqueGame.get(index).getGift());

                        bundle.putString("Game_URL", gameModels_boutiqueGame.get(index).getUrl());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                });

                // The third grid request follows; its reply comes back through doAfterBgTask with
                // asyncArg "3".
                GET_RECOMMEND_GRID("3");
            } else {
                UIUtil.alert(mContext, "提示", "当前网络出错，请稍后重试", "确定", false);
            }
        }


        if (typeTag.equals("应用推荐")) {
            int status = gameModel_appGame.getStatus();
            if (status == 1) {

                for (int i = 0; i < gameModel_appGame.getUids().size(); i++) {
                    GameModel gameModel_new = new GameModel();
                    gameModel_new.setUid(gameModel_appGame.getUids().get(i));
                    gameModel_new.setName(gameModel_appGame.getNames().get(i));
                    gameModel_new.setUrl(gameModel_appGame.getUrls().get(i));
                    gameModel_new.setIcon(gameModel_appGame.getIcons().get(i));
                    gameModel_new.setSize(gameModel_appGame.getSizes().get(i));
                    gameModel_new.setContent(gameModel_appGame.getContents().get(i));
                    gameModel_new.setDownloadNo(gameModel_appGame.getDownloadNos().get(i));
                    gameModel_new.setType(gameModel_appGame.getTypes().get(i));
                    gameModel_new.setBanner(gameModel_appGame.getBanners().get(i));
                    gameModel_new.setIntro(gameModel_appGame.getIntros().get(i));
                    gameModel_new.setImage(gameModel_appGame.getImages().get(i));
                    gameModel_new.setGift(gameModel_appGame.getGifts().get(i));

                    gameModels_appGame.add(gameModel_new);
                }

                // The last grid section is made visible here, the same way as the other two.
                ll_recommend_appGame.setVisibility(View.VISIBLE);

                gameDownGridViewAdapter = new GameDownGridViewAdapter(gameModels_appGame, mContext);
                gv_recommend_appGame.setAdapter(gameDownGridViewAdapter);
                gameDownGridViewAdapter.notifyDataSetChanged();
                // The tapped position indexes gameModels_appGame.
                gv_recommend_appGame.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final int index = position;
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, GameContentActivity.class);
                        bundle.putString("Game_Name", gameModels_appGame.get(index).getName());
                        bundle.putString("Game_Type", gameModels_appGame.get(index).getType() + "");
                        bundle.putString("Game_Size", gameModels_appGame.get(index).getSize());
                        bundle.putString("Game_Icon", gameModels_appGame.get(index).getIcon());
                        bundle.putString("Game_Intro", gameModels_appGame.get(index).getIntro());
                        bundle.putString("Game_Content", gameModels_appGame.get(index).getContent());
                        bundle.putString("Game_Banner", gameModels_appGame.get(index).getBanner());
                        bundle.putString("Game_Image", gameModels_appGame.get(index).getImage());
                        bundle.putString("Game_UID", gameModels_appGame.get(index).getUid() + "");
                        bundle.putString("Game_Gift", gameModels_appGame.get(index).getGift());

                        bundle.putString("Game_URL", gameModels_appGame.get(index).getUrl());

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                });

                // With all three grids filled, the banner request is the final link.
                GET_RECOMMEND_IMG();
            } else {
                UIUtil.alert(mContext, "提示", "当前网络出错，请稍后重试", "确定", false);
            }
        }

        if (typeTag.equals("两个横幅")) {
            int status = gameBannerModel.getStatus();
            if (status == 1) {

                // The rows are copied the same way as for games, plus an imgBanner field per entry
                // that carries the slot digit and the image path.
                for (int i = 0; i < gameBannerModel.getUids().size(); i++) {
                    GameBannerModel gameBannerModel_new = new GameBannerModel();
                    gameBannerModel_new.setUid(gameBannerModel.getUids().get(i));
                    gameBannerModel_new.setName(gameBannerModel.getNames().get(i));
                    gameBannerModel_new.setUrl(gameBannerModel.getUrls().get(i));
                    gameBannerModel_new.setIcon(gameBannerModel.getIcons().get(i));
                    gameBannerModel_new.setSize(gameBannerModel.getSizes().get(i));
                    gameBannerModel_new.setContent(gameBannerModel.getContents().get(i));
                    gameBannerModel_new.setDownloadNo(gameBannerModel.getDownloadNos().get(i));
                    gameBannerModel_new.setType(gameBannerModel.getTypes().get(i));
                    gameBannerModel_new.setBanner(gameBannerModel.getBanners().get(i));
                    gameBannerModel_new.setIntro(gameBannerModel.getIntros().get(i));
                    gameBannerModel_new.setImage(gameBannerModel.getImages().get(i));
                    gameBannerModel_new.setImgBanner(gameBannerModel.getImgBanners().get(i));
                    gameBannerModel_new.setGift(gameBannerModel.getGifts().get(i));

                    gameBannerModels.add(gameBannerModel_new);
                }

                // Both images are hidden only when both imgBanner strings are empty. An empty
                // string fails both startsWith checks below, so they stay hidden. This block and
                // the two below read entries 0 and 1, so a status-1 banner reply must contain at
                // least two entries.
                if (TextUtils.isEmpty(gameBannerModels.get(0).getImgBanner())
                        && TextUtils.isEmpty(gameBannerModels.get(1).getImgBanner())) {
                    img_recommend_banners_one.setVisibility(View.GONE);
                    img_recommend_banners_two.setVisibility(View.GONE);
                }

                // the first character of imgBanner gives the banner's slot
                if (gameBannerModels.get(0).getImgBanner().startsWith("1")
                        && gameBannerModels.get(1).getImgBanner().startsWith("2")) {
                    img_recommend_banners_one.setVisibility(View.VISIBLE);
                    img_recommend_banners_two.setVisibility(View.VISIBLE);

                    // substring(2) drops the first two characters, the slot digit and the
                    // character after it. For example, "1_top.png" makes BitmapUtils load
                    // URL_ALL_IMAGE + "top.png".
                    bitmapUtils.display(img_recommend_banners_one, Config.URL_ALL_IMAGE + gameBannerModels.get(0).getImgBanner()
                            .substring(2, gameBannerModels.get(0).getImgBanner().length()));
                    bitmapUtils.display(img_recommend_banners_two, Config.URL_ALL_IMAGE + gameBannerModels.get(1).getImgBanner()
                            .substring(2, gameBannerModels.get(1).getImgBanner().length()));

                    // In this branch banner one shows entry 0, so its tap opens entry 0.
                    img_recommend_banners_one.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mContext, GameContentActivity.class);
                            bundle.putString("Game_Name", gameBannerModels.get(0).getName());
                            bundle.putString("Game_Type", gameBannerModels.get(0).getType() + "");
                            bundle.putString("Game_Size", gameBannerModels.get(0).getSize());
                            bundle.putString("Game_Icon", gameBannerModels.get(0).getIcon());
                            bundle.putString("Game_Intro", gameBannerModels.get(0).getIntro());
                            bundle.putString("Game_Content", gameBannerModels.get(0).getContent());
                            bundle.putString("Game_Banner", gameBannerModels.get(0).getBanner());
                            bundle.putString("Game_Image", gameBannerModels.get(0).getImage());
                            bundle.putString("Game_UID", gameBannerModels.get(0).getUid() + "");
                            bundle.putString("Game_Gift", gameBannerModels.get(0).getGift());

                            bundle.putString("Game_URL", gameBannerModels.get(0).getUrl());

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    img_recommend_banners_two.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mContext, GameContentActivity.class);
                            bundle.putString("Game_Name", gameBannerModels.get(1).getName());
                            bundle.putString("Game_Type", gameBannerModels.get(1).getType() + "");
                            bundle.putString("Game_Size", gameBannerModels.get(1).getSize());
                            bundle.putString("Game_Icon", gameBannerModels.get(1).getIcon());
                            bundle.putString("Game_Intro", gameBannerModels.get(1).getIntro());
                            bundle.putString("Game_Content", gameBannerModels.get(1).getContent());
                            bundle.putString("Game_Banner", gameBannerModels.get(1).getBanner());
                            bundle.putString("Game_Image", gameBannerModels.get(1).getImage());
                            bundle.putString("Game_UID", gameBannerModels.get(1).getUid() + "");
                            bundle.putString("Game_Gift", gameBannerModels.get(1).getGift());

                            bundle.putString("Game_URL", gameBannerModels.get(1).getUrl());

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (gameBannerModels.get(0).getImgBanner().startsWith("2")
                        && gameBannerModels.get(1).getImgBanner().startsWith("1")) {
                    // Slots are reversed here: entry 0 starts with "2", so its image and tap go to
                    // banner two, and entry 1 goes to banner one. With entry 0 "2_a.png" and entry
                    // 1 "1_b.png", banner one loads "b.png" and opens entry 1. Any other pair of
                    // leading characters, such as two values starting with "1", matches neither
                    // branch and leaves visibility, images and listeners unchanged.
                    img_recommend_banners_one.setVisibility(View.VISIBLE);
                    img_recommend_banners_two.setVisibility(View.VISIBLE);

                    bitmapUtils.display(img_recommend_banners_two, Config.URL_ALL_IMAGE + gameBannerModels.get(0).getImgBanner()
                            .substring(2, gameBannerModels.get(0).getImgBanner().length()));
                    bitmapUtils.display(img_recommend_banners_one, Config.URL_ALL_IMAGE + gameBannerModels.get(1).getImgBanner()
                            .substring(2, gameBannerModels.get(1).getImgBanner().length()));

                    img_recommend_banners_two.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mContext, GameContentActivity.class);
                            bundle.putString("Game_Name", gameBannerModels.get(0).getName());
                            bundle.putString("Game_Type", gameBannerModels.get(0).getType() + "");
                            bundle.putString("Game_Size", gameBannerModels.get(0).getSize());
                            bundle.putString("Game_Icon", gameBannerModels.get(0).getIcon());
                            bundle.putString("Game_Intro", gameBannerModels.get(0).getIntro());
                            bundle.putString("Game_Content", gameBannerModels.get(0).getContent());
                            bundle.putString("Game_Banner", gameBannerModels.get(0).getBanner());
                            bundle.putString("Game_Image", gameBannerModels.get(0).getImage());
                            bundle.putString("Game_UID", gameBannerModels.get(0).getUid() + "");
                            bundle.putString("Game_Gift", gameBannerModels.get(0).getGift());

                            bundle.putString("Game_URL", gameBannerModels.get(0).getUrl());

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    img_recommend_banners_one.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mContext, GameContentActivity.class);
                            bundle.putString("Game_Name", gameBannerModels.get(1).getName());
                            bundle.putString("Game_Type", gameBannerModels.get(1).getType() + "");
                            bundle.putString("Game_Size", gameBannerModels.get(1).getSize());
                            bundle.putString("Game_Icon", gameBannerModels.get(1).getIcon());
                            bundle.putString("Game_Intro", gameBannerModels.get(1).getIntro());
                            bundle.putString("Game_Content", gameBannerModels.get(1).getContent());
                            bundle.putString("Game_Banner", gameBannerModels.get(1).getBanner());
                            bundle.putString("Game_Image", gameBannerModels.get(1).getImage());
                            bundle.putString("Game_UID", gameBannerModels.get(1).getUid() + "");
                            bundle.putString("Game_Gift", gameBannerModels.get(1).getGift());

                            bundle.putString("Game_URL", gameBannerModels.get(1).getUrl());

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                // The banner request is the last link, so a failure here only leaves the banners
                // as they were.
                UIUtil.alert(mContext, "提示", "当前网络出错，请稍后重试", "确定", false);
            }
        }

    }


    /**
     * Both parameters are final because the anonymous button listeners capture them.
     * setCanceledOnTouchOutside(false) stops a tap outside the dialog from closing it. Confirm
     * starts UpdateService with the URL as APK_URL and the name as APK_Name, then dismisses the
     * dialog; cancel only dismisses it.
     */
    public void showTipDialog(Context context, final String gameName, final String value) {
        final AlertDialogUI dialogUI = new AlertDialogUI(
                context);
        dialogUI.setTitle("是否下载");
        dialogUI.setCanceledOnTouchOutside(false);
        dialogUI.setCancleAble(false);

        dialogUI.setMessage("您是否要下载" + gameName);
        //添加选择按钮并注册监听
        dialogUI.setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The service is started through mContext rather than the context parameter; the
                // only caller in this class passes mContext anyway.
                Intent it = new Intent(mContext, UpdateService.class);
                it.putExtra("APK_URL", value);
                it.putExtra("APK_Name", gameName);
                mContext.startService(it);
                dialogUI.dismiss();
            }

        });
        dialogUI.setNegativeButton("取消", true,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogUI.dismiss();
                    }
                });

    }

    /**
     * Callbacks for a binding to DownloadService. On connect the binder is kept in binder,
     * isBinded is set and start is called on it; on disconnect only isBinded is cleared, and
     * binder still refers to the old object.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取服务的操作对象
            binder = (DownloadService.DownloadBinder) service;
            System.out.println("服务启动!!!");
            isBinded = true;
            // start is called only after binder is stored and isBinded is set, so both already
            // reflect the connection when it runs.
            binder.start();
        }
    };

}
