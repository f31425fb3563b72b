/*
 * Hosts the game and passes its lifecycle on. onCreate builds six services in a fixed list, hands
 * each this activity through init, then initialises CAAgent. Later callbacks call super first and
 * then each service in list order, and onResume and onPause also reach CAAgent, last.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.cocos.analytics.CAAgent;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.service.AppInfoService;
import org.cocos2dx.javascript.service.ClipboardService;
import org.cocos2dx.javascript.service.NetworkService;
import org.cocos2dx.javascript.service.OpenUrlService;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.javascript.service.ServiceWechat;
import org.cocos2dx.javascript.service.VibrateService;
import org.cocos2dx.lib.Cocos2dxActivity;

// 启动界面: 创建并初始化各服务, 转发生命周期回调
public class AppActivity extends Cocos2dxActivity {
    private List<SDKClass> services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        services = Arrays.asList(new AppInfoService(), new ClipboardService(), new NetworkService(),
                                 new OpenUrlService(), new VibrateService(), new ServiceWechat());
        for (SDKClass service : services) {
            service.init(this);
        }
        // CAAgent.onResume and onPause use the logger that init creates, so init has to stay here,
        // ahead of the first onResume; a second onCreate re-inits the services, but CAAgent
        // returns early.
        CAAgent.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (SDKClass service : services) {
            service.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (SDKClass service : services) {
            service.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (SDKClass service : services) {
            service.onResume();
        }
        CAAgent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (SDKClass service : services) {
            service.onPause();
        }
        CAAgent.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (SDKClass service : services) {
            service.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Services see the back press before super.onBackPressed, which by default finishes the
        // activity.
        for (SDKClass service : services) {
            service.onBackPressed();
        }
        super.onBackPressed();
    }
}
