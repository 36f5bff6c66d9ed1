package com.valredor.sdk.api2;

import com.squareup.okhttp.RequestBody;
import com.valredor.sdk.model.SCAddEaseFriendModel;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBasicAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCModifyTaskModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCResponseModel;
import com.valredor.sdk.model.SCStaffInfoModel;
import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserModel;

import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;

/** API服务接口  */
public interface ValredorAPI {

	/** 通过UID确认该用户存在，并获取其角色  */
	@GET("services/RestServices/yundihealth/users/{uid}")
	Call<SCResponseModel<List<SCUserModel>>> getUserInfo(
			@Path("uid") String uid);
	
	/** 按UserID修改用户其它设置  */
	@PUT("services/RestServices/yundihealth/users/{uid}")
	Call<SCResponseModel<List<SCUserModel>>> modifyUserBasicInfo(
			@Path("uid") String uid, @Body Object obj);
	
	/** 添加血糖信息  */
	@POST("services/RestServices/yundihealth/glucose")
	Call<SCResponseModel<List<SCGlucoseModel>>> addGlucose(@Body SCGlucoseModel glucoseModel);
	
	/** 体重列表  */
	@GET("services/RestServices/yundihealth/bmi")
	Call<SCResponseModel<List<SCBMIModel>>> getWeightList(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count, @Query("startTime") String startTime, @Query("endTime") String endTime);
	
	/** 体重列表  */
	@GET("services/RestServices/yundihealth/bmi")
	Call<SCResponseModel<List<SCBMIModel>>> getWeightList2(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count);
	
	/** 消息中心信息列表  */
	@GET("services/RestServices/yundihealth/messageCenter?")
	Call<SCResponseModel<List<SCMessageModel>>> getMessage(@Query("userid") String userId,
			@Query("page") int page, @Query("count") int count);
	
	/** 消息 红点  */
	@GET("services/RestServices/yundihealth/messageCenter")
	Call<SCResponseModel<List<SCMessageModel>>> getNewMsg(@Query("personid") String personid,
			@Query("type") String type, @Query("page") int page, @Query("count") int count);
	
	/** 消息中心广告信息列表  */
	@GET("services/RestServices/yundihealth/messageCenter/advert?")
	Call<SCResponseModel<List<SCAdvertisementModel>>> getAdvertisement(@Query("comcode") String comcode);
	
	/** 用药提醒类型  */
	@GET("services/RestServices/yundihealth/Medicalremind?")
	Call<SCResponseModel<List<SCMedicineReminderModel>>> getMedicineReminder(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count, @Query("remindFlag") int remindFlag);
	
	/** 执行任务  */
	@PUT("services/RestServices/yundihealth/taskInfo/{Id}")
	Call<SCResponseModel<List<SCTaskModel>>> getTaskAssgin(@Path("Id") String taskId,
			@Body SCModifyTaskModel scModifyTaskModel);
	
	/** 任务参与人员  */
	@GET("services/RestServices/yundihealth/taskInfo/getStaff")
	Call<SCResponseModel<List<SCStaffInfoModel>>> getTaskStaffInfo(@Query("taskId") String taskId,
			@Query("staffName") String staffName, @Query("phoneNumber") String phoneNumber, @Query("page") int page, @Query("count") int count );
	
	/** 症状列表/详情  */
	@GET("services/RestServices/yundihealth/basicsymptoms")
	Call<SCResponseModel<List<SCBasicSymptomsModel>>> getSymptomData(@Query("symptomsUserId") String symptomsUserId,
			@Query("page") int page, @Query("count") int count);
	
	/** 查询易信好友 */
	@GET("services/RestServices/yundihealth/ease/list")
	Call<SCResponseModel<List<SCEaseModel>>> getEaseData(@Query("ids") String ids,
			@Query("page") int page, @Query("count") int count);
	
	/** 添加易信好友 */
	@POST("services/RestServices/yundihealth/ease/addEaseFriend")
	Call<SCResponseModel<List<SCAddEaseFriendModel>>> addEaseFriend(
			@Body SCAddEaseFriendModel scAddEaseFriendModel);
	
	/** 添加症状记录  */
	@POST("services/RestServices/yundihealth/basicsymptoms")
	Call<SCResponseModel<List<SCBasicSymptomsModel>>> addSymptomData(
			@Body SCBasicSymptomsModel scBasicSymptomsModel);
	
	/** 图片上传  */
	@Multipart
	@POST("FileUpLoadServlet?")
	Call<SCResponseModel<List<SCBasicAttachModel>>> uploadSymptomImage(
			@Query("uploadType") String uploadType, @Query("basicSymptomsUserId") String basicSymptomsUserId,
			@PartMap Map<String, RequestBody> map);
	
	/** 预约列表  */
	@GET("services/RestServices/yundihealth/booking?")
	Call<SCResponseModel<List<SCAppointmentModel>>> getAppointment(@Query("personId") String personId,
			@Query("userId") String userId,@Query("bookingStatus") String bookingStatus,
			@Query("userName") String userName,
			@Query("page") int page, @Query("count") int count);
	/** 确认服务  */
	@POST("services/RestServices/yundihealth/booking/finishBooking")
	Call<SCResponseModel<List<SCAppointmentModel>>> addFinishAppointment(@Body SCAppointmentModel appointmentModel);
	/** 取消服务  */
	@POST("services/RestServices/yundihealth/booking/takeOffBooking")
	Call<SCResponseModel<List<SCAppointmentModel>>> getAppointmentCanel(@Body SCAppointmentModel appointmentModel);
	
	 /** 预约服务列表  */
	@GET("services/RestServices/yundihealth/booking/getDoctorBooking")
	Call<SCResponseModel<List<SCAppointmentModel>>> getReservationServiceData(
			@Query("personId") String personId, @Query("bookingStatus") String bookingStatus,
			 @Query("page") int page, @Query("count") int count);
	
	/** 已购买服务列表  */
	@GET("services/RestServices/yundihealth/orderManage?")
	Call<SCResponseModel<List<SCPurchseServiceModel>>> getPurchasedService(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count);
	
	/** 预约-->服务人员列表  查找人员信息*/
	@GET("services/RestServices/yundihealth/booking/getServicePeople")
	Call<SCResponseModel<List<SCStaffServiceModel>>> getServiceStaffList(
			@Query("serviceProductId") String serviceProductId,
			@Query("page") int page, @Query("count") int count);

	/** 添加体重(BMI)记录  */
	@POST("services/RestServices/yundihealth/bmi")
	Call<SCResponseModel<List<SCBMIModel>>> addBMI(@Body SCBMIModel bmiModel);
	
	/** 血压列表  */
	@GET("services/RestServices/yundihealth/pressure")
	Call<SCResponseModel<List<SCPressureModel>>> getPressureList(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count, @Query("startTime") String startTime, @Query("endTime") String endTime);
	
	/** 血压列表  */
	@GET("services/RestServices/yundihealth/pressure")
	Call<SCResponseModel<List<SCPressureModel>>> getPressureList2(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count);
	
	/** 添加血压信息  */
	@POST("services/RestServices/yundihealth/pressure")
	Call<SCResponseModel<List<SCPressureModel>>> addPressure(@Body SCPressureModel pressureModel);
	
	/** 血糖控制方案列表  */
	@GET("services/RestServices/yundihealth/glucoseControl")
	Call<SCResponseModel<List<SCGlucoseControlModel>>> getGlucoseControlList(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count);
	
	/** 添加血糖控制方案  */
	@POST("services/RestServices/yundihealth/glucoseControl")
	Call<SCResponseModel<List<SCGlucoseControlModel>>> addGlucoseControl(@Body SCGlucoseControlModel glucoseControlModel);
	
	/** 用药记录列表  */
	@GET("services/RestServices/yundihealth/userDose")
	Call<SCResponseModel<List<SCUserDoseModel>>> getUserDoseList(@Query("userId") String userId,
			@Query("page") int page, @Query("count") int count);
	
	/** 文章分类列表  */
	@GET("services/RestServices/yundihealth/articleCate")
	Call<SCResponseModel<List<SCArticleCateModel>>> getArticleCateList(@Query("personId") String personId,
			@Query("cateLevel") String cateLevel, @Query("cateType") String cateType,
			@Query("page") int page, @Query("count") int count);
	
	/** 分类下的文章列表  */
	@GET("services/RestServices/yundihealth/article")
	Call<SCResponseModel<List<SCArticleModel>>> getArticleList(@Query("cateId") String cateId,
			@Query("page") int page, @Query("count") int count);
}
