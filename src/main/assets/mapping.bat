{
 "com.tencent.mm": [
  "/tencent/MicroMsg/xlog",
  "/Android/data/com.tencent.mm/cache"
 ],
 "com.tencent.mobileqq": [
  "/tencent/MobileQQ/log",
  "/Android/data/com.tencent.mobileqq/cache"
 ],
 "com.ss.android.ugc.aweme": [
  "/Android/data/com.ss.android.ugc.aweme/cache"
 ],
 "com.smile.gifmaker": [
  "/Android/data/com.smile.gifmaker/cache"
 ]
}
