/*
 * Fills teachIntent by parsing the JSON string extra of the same name through ARouter's
 * SerializationService, which is looked up again on every inject. Without that service the field
 * keeps its current value and an error is logged.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Injects teachIntent from the intent extras (ClsTeachingDescActivity has no generated injector).
public class ClsTeachingDescActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClsTeachingDescActivity substitute = (ClsTeachingDescActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps ClsTeachIntent as the target type at runtime; a
      // missing extra passes null to parseObject.
      substitute.teachIntent = serializationService.parseObject(substitute.getIntent().getStringExtra("teachIntent"), new TypeWrapper<ClsTeachIntent>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'teachIntent' in class 'ClsTeachingDescActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
