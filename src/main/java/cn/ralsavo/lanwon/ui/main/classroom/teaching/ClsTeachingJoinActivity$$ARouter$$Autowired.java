/*
 * Resolves ARouter's SerializationService on every inject call and uses it to parse the
 * "teachIntent" string extra of the activity's launching intent into a ClsTeachIntent, which is
 * then assigned to the activity's public field. If no serialization service is registered, the
 * field is left untouched and only an error is logged.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Injects teachIntent from the intent extras.
public class ClsTeachingJoinActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClsTeachingJoinActivity substitute = (ClsTeachingJoinActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass supplies the full ClsTeachIntent type to parseObject.
      substitute.teachIntent = serializationService.parseObject(substitute.getIntent().getStringExtra("teachIntent"), new TypeWrapper<ClsTeachIntent>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'teachIntent' in class 'ClsTeachingJoinActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
