/*
 * Drives a calendar screen: a month CalendarView whose chosen day is mirrored into a title, lunar
 * and gan-zhi text, plus a zodiac card, an ad area gated by YSky checks, and a row of web entries.
 * initView shows a progress dialog and posts init after 200 ms. init wires every listener once per
 * view, guarded by isInit, which onDestroyView resets, and onHiddenChanged can also trigger it.
 * Day taps, paging, the today button and the date dialog all end in dealData, which stores
 * mYear/mMonth/mDay and refreshes the header. Paging picks a default day through setDateDefault
 * unless isClickOrDialog marks a dialog choice in progress.
 */
package com.wx.weather.lucky.ui.calendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gzh.base.YSky;
import com.gzh.luck.na_and_vi.LuckSource;
import com.nlf.calendar.Lunar;
import com.umeng.analytics.MobclickAgent;
import com.wx.weather.lucky.R;
import com.wx.weather.lucky.calendarcore.weiget.CalendarView;
import com.wx.weather.lucky.dialog.CalendarSelectDialog;
import com.wx.weather.lucky.ui.base.HCBaseFragment;
import com.wx.weather.lucky.ui.wb.WebHelper;
import com.wx.weather.lucky.util.WTCalendarUtils;
import com.wx.weather.lucky.util.WTDateUtil;
import com.wx.weather.lucky.util.WTDateUtils;
import com.wx.weather.lucky.util.WTMmkvUtil;
import com.wx.weather.lucky.util.WTRxUtils;
import com.wx.weather.lucky.util.WTStatusBarUtil;
import com.wx.weather.lucky.util.YLogUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import vendor.calendar.view.core.widget.bean.CalendarDay;
import vendor.calendar.view.core.widget.listener.OnPagerChangeListener;
import vendor.calendar.view.core.widget.listener.OnSingleChooseListener;
import vendor.calendar.view.core.widget.utils.CalendarUtil;
import vendor.calendar.view.core.widget.utils.LunarUtil;

/**
 * Implements OnDismissListener so the date dialog can report its closing back to this fragment.
 */
public final class HCCalendarFragment extends HCBaseFragment implements DialogInterface.OnDismissListener {

    /**
     * Lazily created map from view id to the view found under getView(); emptied in onDestroyView.
     */
    public HashMap _$_findViewCache;
    public Handler mHandler;
    /**
     * The day most recently passed to dealData; read by getLunarDate and the almanac click, and
     * given to the date dialog as its starting value.
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    /**
     * A new dialog is built on each title tap; this field keeps only the latest one.
     */
    public CalendarSelectDialog calendarSelectDialog;
    /**
     * While true, page changes select no day so that a date set from the dialog is not overwritten
     * by the first or last day of the month. It is set on title click and cleared in onDismiss.
     */
    public boolean isClickOrDialog;
    /**
     * Pager position last reported; -1 before any report, so a first report at position 0 or
     * higher counts as moving forward.
     */
    public int currentPosition = -1;
    /**
     * Today as {year, month, day}, read once when the fragment is constructed; every "is today"
     * comparison and the today button use this copy.
     */
    public int[] cDate = CalendarUtil.getToday();
    /**
     * Set at the start of init and cleared in onDestroyView.
     */
    public boolean isInit;

    /**
     * The Handler is created here and later carries the delayed init call.
     */
    public HCCalendarFragment() {
        mHandler = new Handler();
    }


    private final void init() {
        // Runs once for each view of the fragment
        if (isInit) {
            return;
        }
        isInit = true;
        final CalendarView calendarView = (CalendarView) _$_findCachedViewById(R.id.calendarView);
        // Title and selection are built from cDate joined with dots, without zero padding, before
        // the view is refreshed.
        calendarView.setMonthTitle(cDate[0] + "." + cDate[1]);
        calendarView.setSelectedDate(cDate[0] + "." + cDate[1] + "." + cDate[2]);
        calendarView.refresh();

        ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setOnPagerChangeListener(new OnPagerChangeListener() {
            public final void onPagerChanged(int position, int[] date) {
                Log.e("position", String.valueOf(position));
                if (isClickOrDialog) {
                    // Still recorded, so the next swipe is compared with the page now shown.
                    currentPosition = position;
                    return;
                }
                // Comparing with the previous position gives the direction: a lower position is
                // sent as "past", a higher one as "future", and an equal one selects nothing.
                if (position < currentPosition) {
                    setDateDefault(date[0], date[1], "past");
                } else if (position > currentPosition) {
                    setDateDefault(date[0], date[1], "future");
                }
                currentPosition = position;
            }

        });
        ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setOnSingleChooseListener(new OnSingleChooseListener() {
            public final void onSingleChoose(View view, final CalendarDay date) {
                // The tapped day is applied back to the view with setDate, then mirrored into the
                // header through dealData.
                int[] chosenDate = date.getDate();
                ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setDate(chosenDate[0], chosenDate[1], chosenDate[2]);
                dealData(chosenDate[0], chosenDate[1], chosenDate[2]);
            }

        });
        ((ImageView) _$_findCachedViewById(R.id.iv_today)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((CalendarView) _$_findCachedViewById(R.id.calendarView)).toToday();
                dealData(cDate[0], cDate[1], cDate[2]);
            }

        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                isClickOrDialog = true;
                showDialog();
            }

        });
        ((LinearLayout) _$_findCachedViewById(R.id.ll_lunarDay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logs an analytics event, then opens the almanac for the selected day, passed as
                // the int array {mYear, mMonth, mDay} under the key "time".
                MobclickAgent.onEvent(HCCalendarFragment.this.requireActivity(), "lunar");
                Intent intent = new Intent(getActivity(), HCAlmanacActivity.class);
                Bundle bundle = new Bundle();
                int[] time = new int[]{mYear, mMonth, mDay};
                bundle.putIntArray("time", time);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Fills the header for today before the ad and star sections are set up.
        dealData(cDate[0], cDate[1], cDate[2]);
        // The ad container is loaded only when the fragment is attached and both YSky checks pass;
        // the same two checks decide the bottom section's visibility below.
        if ((getActivity() != null) && YSky.getYIsShow() && YSky.isYTagApp()) {
            (new LuckSource.Builder(requireActivity(), YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)))).setViewGroup((FrameLayout) _$_findCachedViewById(R.id.fl_a_container)).setPreload(true).builder().load();
        }
        // Closes the progress dialog opened in initView.
        dismissProgressDialog();
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            ((LinearLayout) _$_findCachedViewById(R.id.ll_botoom)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) _$_findCachedViewById(R.id.ll_botoom)).setVisibility(View.GONE);
        }
        loadStar();
        // Request code 999 ties this launch to onActivityResult, which reloads the zodiac card.
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.tv_star_setting), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                startActivityForResult(new Intent(requireContext(), KKStarSelectActivity.class), 999);
            }
        });
        // Each entry from here on opens a web page with a fixed title through WebHelper,
        // registered with WTRxUtils.doubleClick instead of a plain click listener.
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_sm), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/yishengbazixiangpi/index?channel=YOUR_CHANNEL_ID", "一生八字");
            }
        });
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_ys), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/mllhunianyuncheng/index?channel=YOUR_CHANNEL_ID", "虎年运程");
            }
        });
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_hh), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/liuyaoshengua/index?channel=YOUR_CHANNEL_ID", "六爻神卦");
            }
        });
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_hy), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/zhengyuanbanlv/index?channel=YOUR_CHANNEL_ID", "正缘伴侣画像");
            }
        });
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_bzcy), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/qiancaosi/index?channel=YOUR_CHANNEL_ID", "浅草寺");
            }
        });
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_xmfx), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/xingmingxiangpi/index?channel=YOUR_CHANNEL_ID", "姓名详批");
            }
        });
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_hdxq), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/huangdaxian/index?channel=YOUR_CHANNEL_ID", "黄大仙签");
            }
        });
        WTRxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.ll_zy), new WTRxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(requireActivity(), "https://cs.tengzhipp.com/jingpinxingzuonianyun/index?channel=YOUR_CHANNEL_ID", "星座年运");
            }
        });
    }

    /**
     * Every selection path ends here: the day is stored, the today button toggled, and, while the
     * view exists, the title rewritten and getLunarDate called, which reads the fields just set.
     */
    private final void dealData(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        // The "today" button is hidden while today is selected
        if (cDate[0] == year && cDate[1] == mMonth && cDate[2] == mDay) {
            _$_findCachedViewById(R.id.iv_today).setVisibility(View.GONE);
        } else {
            _$_findCachedViewById(R.id.iv_today).setVisibility(View.VISIBLE);
        }
        // _$_findCachedViewById returns null once the view is gone, so the text update is skipped
        // then.
        if (_$_findCachedViewById(R.id.tv_title) != null) {
            ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(year + "年" + mMonth + "月");
            getLunarDate();
        }
    }

    private final void getLunarDate() {
        // The first two entries of the array LunarUtil returns are joined for the lunar label.
        String[] lunarText = LunarUtil.getLunarDate(mYear, mMonth, mDay);
        if (_$_findCachedViewById(R.id.tv_lunarDay) != null) {
            ((TextView) _$_findCachedViewById(R.id.tv_lunarDay)).setText(lunarText[0] + lunarText[1]);
            ((TextView) _$_findCachedViewById(R.id.tv_week)).setText("第" + WTCalendarUtils.getNumberWeek(mYear, mMonth, mDay) + "周 " + WTDateUtils.getWeek(mYear, mMonth, mDay) + " 宜忌");
            // The string is built without zero padding and parsed with the "yyyy-MM-dd" pattern to
            // obtain the Date that Lunar.fromDate needs.
            Date date = WTDateUtil.strToDate(mYear + "-" + mMonth + "-" + mDay, "yyyy-MM-dd");
            Lunar lunar = Lunar.fromDate(date);
            ((TextView) _$_findCachedViewById(R.id.tv_attributes)).setText(lunar.getYearInGanZhi() + "年 " + lunar.getDayInGanZhi() + "日[属" + lunar.getYearShengXiao() + "]");
        }
    }


    @Override
    public void _$_clearFindViewByIdCache() {
        // Empties the map but keeps it, so the next lookup repopulates it from the current view.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Views are looked up once and cached by id
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A null result from findViewById is stored too, but get returns null for it, so a missing
        // id is looked up again on every call.
        View cached = (View) this._$_findViewCache.get(id);
        if (cached == null) {
            View root = this.getView();
            // Before the view exists or after it is destroyed, nothing is cached and null is
            // returned.
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            this._$_findViewCache.put(id, found);
            cached = found;
        }

        return cached;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, lookups would keep returning views of the destroyed hierarchy.
        _$_clearFindViewByIdCache();
        // A pending init belongs to this view; a recreated view posts its own and is set up again.
        mHandler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
        // Lets init run again for the next view.
        isInit = false;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_calendar;
    }


    @Override
    public void initData() {
        YLogUtils.e("calendar initData");
    }

    @Override
    public void initView() {
        YLogUtils.e("CalendarFragment initView");
        WTStatusBarUtil.INSTANCE.setPaddingSmart(requireActivity(), (RelativeLayout) _$_findCachedViewById(R.id.rl_calendar_top));
        // The progress dialog stays up until init dismisses it.
        showProgressDialog(R.string.loading);
        // init is deferred 200 ms; a show event through onHiddenChanged can run it sooner, and the
        // isInit guard then makes this later call return at once.
        mHandler.postDelayed(new Runnable() {
            public final void run() {
                HCCalendarFragment.this.init();
            }
        }, 200);
    }

    /**
     * Exposes the handler that carries the deferred init and is cleared in onDestroyView.
     */
    public final Handler getMHandler() {
        return mHandler;
    }

    public final void setMHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    /**
     * Fills the zodiac card from the StarTools list only when it holds exactly 12 entries;
     * otherwise the card keeps whatever it showed before.
     */
    private final void loadStar() {

        List<StarBean> list = StarTools.INSTANCE.getList();
        if (list != null) {
            if (list.size() == 12) {
                // Stored position is 1-based; 0 means nothing chosen yet
                int star_position = WTMmkvUtil.getInt("star_position");
                if (star_position == 0) {
                    // With no stored choice, position 3 is used, which is list index 2.
                    star_position = 3;
                }

                ((ImageView) _$_findCachedViewById(R.id.star_sign_icon))
                        .setImageResource(list.get(star_position - 1).isId().intValue());

                ((TextView) _$_findCachedViewById(R.id.star_sign_name)).setText(list.get(star_position - 1).getName());

                ((TextView) _$_findCachedViewById(R.id.star_sign_time)).setText(list.get(star_position - 1).getTime());

                ((RatingBar) _$_findCachedViewById(R.id.star_sign_rating_1)).setRating(list.get(star_position - 1).getSunLevel());

                ((RatingBar) _$_findCachedViewById(R.id.star_sign_rating_2)).setRating(list.get(star_position - 1).getMoeyLevel());

                ((RatingBar) _$_findCachedViewById(R.id.star_sign_rating_3)).setRating(list.get(star_position - 1).getLoveLevel());

                ((RatingBar) _$_findCachedViewById(R.id.star_sign_rating_4)).setRating(list.get(star_position - 1).getWorkLevel());

                ((TextView) _$_findCachedViewById(R.id.star_sign_content)).setText(list.get(star_position - 1).getContent());
            }
        }
    }


    // Paging to the current month selects today; otherwise the first day when moving forward
    // and the last day when moving back
    private final void setDateDefault(int year, int month, String direction) {
        // Paging back to the month in cDate, from either side, calls toToday and reselects today
        // instead of the first or last day.
        if (cDate[0] == year && cDate[1] == month) {
            ((CalendarView) _$_findCachedViewById(R.id.calendarView)).toToday();
            dealData(cDate[0], cDate[1], cDate[2]);
        } else {
            // Only exactly "future" or "past" move the selection; any other value does nothing.
            switch (direction) {
                // Moving forward to month 5 of another year, for example, selects day 1 of month
                // 5.
                case "future":
                    ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setDate(year, month, 1);
                    dealData(year, month, 1);
                    break;
                case "past":
                    ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setDate(year, month, WTCalendarUtils.INSTANCE.getLastDayOfMonth(year, month));
                    dealData(year, month, WTCalendarUtils.INSTANCE.getLastDayOfMonth(year, month));
                    break;
                default:
            }
        }
    }


    private final void showDialog() {
        FragmentActivity activity = getActivity();
        // The dialog opens at the currently selected day; its today and date buttons repeat the
        // fragment's own toToday or setDate plus dealData pairs.
        calendarSelectDialog = new CalendarSelectDialog(activity, mYear, mMonth, mDay);
        if (calendarSelectDialog != null) {
            calendarSelectDialog.setOnSelectButtonListener(new CalendarSelectDialog.OnSelectButtonListener() {
                public void toDay() {
                    ((CalendarView) _$_findCachedViewById(R.id.calendarView)).toToday();
                    dealData(cDate[0], cDate[1], cDate[2]);
                }

                public void toDate(int year, int month, int day) {
                    ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setDate(year, month, day);
                    dealData(year, month, day);
                }

            });
        }
        if (calendarSelectDialog != null) {
            // The fragment itself listens for dismissal so onDismiss can clear isClickOrDialog.
            calendarSelectDialog.setOnDismissListener(this);
        }
        if (calendarSelectDialog != null) {
            calendarSelectDialog.show();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // From here on, page changes select a default day again.
        isClickOrDialog = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not read; any return from the star picker reloads the card
        // from the stored position.
        if (requestCode == 999) {
            loadStar();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        YLogUtils.e("CalendarFragment onHiddenChanged " + hidden);
        // Called on every show; the isInit guard makes only the first call for each view do work.
        if (!hidden) {
            init();
        }
    }
}
