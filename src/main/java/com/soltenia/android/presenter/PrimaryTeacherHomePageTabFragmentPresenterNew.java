/*
 * Presents the primary teacher home tab: it hands the money, red-dot, login-list and navigation
 * calls to a FragmentHomeHelper built around the same fragment and presenter, keeps a class list
 * cached in memory and in the local database, and loads the home feed. The feed loads as a chain
 * in which each request's onNext starts the next one: carousel images, five articles, hot news,
 * news for the user's class code, then a final list. Each result reaches the fragment only when
 * its state is 0 and its "t" list is non-empty. getQQSin separately fetches a signature for the
 * current user and starts an Entry session with it on the UI thread.
 */
package com.soltenia.android.presenter;

import android.os.Build;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.FragmentHomeHelper;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.primary.PrimaryTeacherHomePageTabFragmentNew;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.lidroid.xutils.exception.DbException;
import com.norbefen.im.tools.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrimaryTeacherHomePageTabFragmentPresenterNew extends BasePresenter {
   private PrimaryTeacherHomePageTabFragmentNew mPrimaryTeacherHomePageTabFragmentNew;

   private ApiService mApiService;
   PrimaryTeacherHomeActivity mPrimaryHomeActivity;
   /**
    * In-memory class cache: getmClassesBeans fills it from the database and resetClassBean empties
    * it; getClasses never touches it, because its callback reads into a local list of the same
    * name.
    */
   private ArrayList<ClassesBean> mClassesBeans;
   private FragmentHomeHelper mFragmentHomeHelper;


   public PrimaryTeacherHomePageTabFragmentPresenterNew(PrimaryTeacherHomePageTabFragmentNew mPrimaryTeacherHomePageTabFragmentNew) {
      // The fragment must already be attached when this runs, and its activity must be a
      // PrimaryTeacherHomeActivity, since both casts here throw ClassCastException for any other
      // host.
      super((BaseActivity) mPrimaryTeacherHomePageTabFragmentNew.getActivity());
      this.mPrimaryTeacherHomePageTabFragmentNew = mPrimaryTeacherHomePageTabFragmentNew;
      mApiService = App.getmApiService();
      mPrimaryHomeActivity = (PrimaryTeacherHomeActivity) this.mPrimaryTeacherHomePageTabFragmentNew.getActivity();
      mClassesBeans = new ArrayList<>();
      // The helper gets this presenter too, so its requests report through the same presenter as
      // the ones below.
      mFragmentHomeHelper = new FragmentHomeHelper(mApiService, this.mPrimaryTeacherHomePageTabFragmentNew, this);
   }

   /**
    * This method and the five after it only delegate; the money, red-dot, jump and login-list
    * logic all sits in FragmentHomeHelper.
    */
   public void getMyInfoMoneyToNewDay() {
      mFragmentHomeHelper.getMyInfoMoneyToNewDay();
   }

   public void addMoneyToMyPackage(String momeyCount) {
      mFragmentHomeHelper.addMoneyToMyPackage(momeyCount);
   }

   public void refreshRedPoint() {
      mFragmentHomeHelper.getMessageProint();
   }

   public void jumpActivity() {
      mFragmentHomeHelper.jump();
   }

   public String[] getUserNameArray() {
      return mFragmentHomeHelper.getLoginedNameList();
   }

   public List<LoginBean> getUserBeanArray() {
      return mFragmentHomeHelper.getLoginedNeanList();
   }

   /**
    * Lazy loader: it reads the database at most once while the cache stays non-empty, and asks the
    * helper for classes only when both the memory and the database are empty.
    */
   public ArrayList<ClassesBean> getmClassesBeans() {
      try {
         if (mClassesBeans.isEmpty()) {
            List<ClassesBean> mB = mDbUtils.findAll(ClassesBean.class);
            if (mB != null) {
               mClassesBeans.addAll(mB);
            }
         }
         // The list is returned as it stands right after the helper call, so a first call on an
         // empty database can return an empty list.
         if (mClassesBeans.isEmpty()) {
            mFragmentHomeHelper.getClasses();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // This is the field itself, not a copy, so any caller that changes it changes the shared
      // cache.
      return mClassesBeans;
   }

   /**
    * Does nothing when no user is logged in; otherwise it requests the class list for the user's
    * web id and runs the callback on the main thread.
    */
   public void getClasses() {//获取所有的班级
      if (UserInfoHelper.getUserInfoHelper().isLogin()) {
         String userId = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebUserId();
         mApiService.getClassList(userId).observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io()) // 在后台线程执行
                 .filter(new Func1<Root<List<ClassesBean>>, Boolean>() {
                    @Override
                    public Boolean call(Root<List<ClassesBean>> classesBeanRoot) {
                       // A null response or a nonzero state is dropped here, so onNext only ever
                       // sees state 0.
                       if (classesBeanRoot == null) {
                          return false;
                       }
                       if (classesBeanRoot.getState() != 0) {
                          return false;
                       }
                       return true;
                    }
                 }).subscribe(new Subscriber2<Root<List<ClassesBean>>>(this) {
            @Override
            public void onNext(Root<List<ClassesBean>> o) {
               super.onNext(o);
               // This local shadows the field, so the delivered classes go to the fragment but are
               // not stored in the cache.
               List<ClassesBean> mClassesBeans = o.getT();
               if (mClassesBeans != null) {
                  // A null or empty list leaves the fragment unchanged.
                  if (mClassesBeans.size() > 0) {
                     mPrimaryTeacherHomePageTabFragmentNew.getClasses(mClassesBeans);
                  }
               }
            }
         });
      }
   }

   /**
    * Clears both layers so the next getmClassesBeans starts from empty and has to fetch again.
    */
   public void resetClassBean() {
      try {
         if (mClassesBeans != null) {
            mClassesBeans.clear();
         }
         // Memory is cleared first, so if the delete throws, the cache is already empty while
         // database rows may remain and will be reloaded on the next read.
         mDbUtils.deleteAll(ClassesBean.class);
      } catch (DbException e) {
         e.printStackTrace();
      }
   }


   public void getIsMoney(String userString) {
      mFragmentHomeHelper.getIsMoney(userString);
   }

   /**
    * First step of the feed chain; when checkNetworkInfo is false, neither this request nor any
    * later step runs.
    */
   public void getcarouserImgByTypeIos() {//首页轮播图
      if (checkNetworkInfo()) {
         mApiService.getcarouserImgByTypeIos("f0cade0c55541c96015554221b0c0101")
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                       super.onNext(o);
                       if (o != null) {
                          if (o.getState() == 0) {
                             // The result must be a map whose "t" entry is a list of string maps;
                             // any other shape makes these unchecked casts throw
                             // ClassCastException.
                             HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                             if (jMap != null) {
                                ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                if (mapArrayList != null) {
                                   if (mapArrayList.size() > 0) {
                                      mPrimaryTeacherHomePageTabFragmentNew.getcarouserImgByTypeIos(mapArrayList);
                                   }
                                }
                             }
                          }
                       }
                       // Called for every delivered response, whatever its state or list size, so
                       // a failed or empty carousel still lets the rest of the feed load.
                       articlejsonToIos(5);
                    }
                 });
      }
   }

   /**
    * count goes straight to the service; the chain passes 5. This step then triggers
    * getHotNewsToIndex1.
    */
   public void articlejsonToIos(int count) {
      if (checkNetworkInfo()) {
         mApiService.articlejsonToIos("f0cade0c4ec8eb42014ee18506a4000b", count, 1)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                       super.onNext(o);
                       if (o != null) {
                          if (o.getState() == 0) {
                             HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                             if (jMap != null) {
                                ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                if (mapArrayList != null) {
                                   if (mapArrayList.size() > 0) {
                                      mPrimaryTeacherHomePageTabFragmentNew.articlejsonToIos(mapArrayList);
                                   }
                                }
                             }
                          }
                       }
                       getHotNewsToIndex1();
                    }
                 });
      }
   }

   public void getHotNewsToIndex1() {
      if (checkNetworkInfo()) {
         mApiService.getHotNewsToIndex1("f0cade0c4ec8eb42014ee18506a4000b")
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                       super.onNext(o);
                       if (o != null) {
                          if (o.getState() == 0) {
                             HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                             if (jMap != null) {
                                ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                if (mapArrayList != null) {
                                   if (mapArrayList.size() > 0) {
                                      // Only the first hot-news entry is shown, even when the list
                                      // holds more.
                                      mPrimaryTeacherHomePageTabFragmentNew.getHotNewsToIndex1(mapArrayList.get(0));
                                   }
                                }
                             }
                          }
                       }
                       // The class code is read without the isLogin check that getClasses makes,
                       // so a login bean must be present when the chain reaches this point.
                       String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
                       getweixinnews(code, "1", "1");
                    }
                 });
      }
   }

   /**
    * Loads news for the given code; p and c go to the service unchanged, and the chain passes "1"
    * for both.
    */
   public void getweixinnews(String code, String p, String c) {
      if (checkNetworkInfo()) {
         mApiService.getweixinnews(code, p, c)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                       super.onNext(o);
                       if (o != null) {
                          if (o.getState() == 0) {
                             HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                             if (jMap != null) {
                                ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                if (mapArrayList != null) {
                                   if (mapArrayList.size() > 0) {
                                      // As with hot news, only the first entry reaches the
                                      // fragment.
                                      mPrimaryTeacherHomePageTabFragmentNew.getweixinnews(mapArrayList.get(0));
                                   }
                                }
                             }
                          }
                       }
                       // Like the earlier steps, the final step runs after any delivered response.
                       getbaobaoqunaerToIos();
                    }
                 });
      }
   }

   /**
    * Last step of the chain: it starts no further request and only updates the fragment when the
    * list is non-empty.
    */
   public void getbaobaoqunaerToIos() {
      if (checkNetworkInfo()) {
         mApiService.getbaobaoqunaerToIos()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                       super.onNext(o);
                       if (o != null) {
                          if (o.getState() == 0) {
                             HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                             if (jMap != null) {
                                ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                if (mapArrayList != null) {
                                   if (mapArrayList.size() > 0) {
                                      mPrimaryTeacherHomePageTabFragmentNew.getbaobaoqunaerToIos(mapArrayList);
                                   }
                                }
                             }
                          }
                       }
                    }
                 });
      }
   }

   public FragmentHomeHelper getFragmentHomeHelper() {
      return mFragmentHomeHelper;
   }

   public void getQQSin() {
      /**
       *  QQ登录认证
       */
      String classId = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
      String getUserName = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
      // String concatenation adds one digit per field, the field's length mod 10, after "35". For
      // example, a BOARD of length 12 adds "2", so the id is always 15 characters.
      String cid = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 +
              Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
              Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
              Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
              Build.USER.length() % 10;

      mApiService.getUserBysigByAndroid(classId, getUserName, cid)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io()) // 在后台线程执行
              .subscribe(new Subscriber2<Root<Object>>(this) {
                 @Override
                 public void onNext(Root<Object> o) {
                    super.onNext( o );
                    // A null map in a state-0 response ends the callback without starting Entry.
                    if (o != null && o.getState() == 0) {
                       HashMap<String,String> rootMap = (HashMap<String, String>) o.getT();
                       if (rootMap == null) {
                          return;
                       }
                       String sing = rootMap.get("qqsig");
                       String identifier = rootMap.get("uid");
                       String brand = Build.MANUFACTURER;
                       // The manufacturer name is lowercased with Locale.ENGLISH so the match does
                       // not depend on the device locale. Either of the two brand substrings
                       // selects the class-and-user identifier, and every other device uses the
                       // server's "uid".
                       if (brand.toLowerCase( Locale.ENGLISH ).contains( "xiaomi" )  || brand.toLowerCase( Locale.ENGLISH ).contains( "huawei" )) {
                          // Identifier is classId + "_" + userName; for example, class "C1" and
                          // user "amy" give "C1_amy".
                          mPrimaryHomeActivity.runOnUiThread( () -> new Entry().entryDo( classId + "_" + getUserName ,sing ,mPrimaryHomeActivity) );
                       } else {
                          mPrimaryHomeActivity.runOnUiThread( () -> new Entry().entryDo( identifier,sing ,mPrimaryHomeActivity) );
                       }
                    }
                 }
              });
   }

}
