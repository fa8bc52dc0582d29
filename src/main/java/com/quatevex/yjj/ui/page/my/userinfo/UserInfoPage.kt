/*
 * Lets the user view their avatar value and nickname and replace the avatar from the gallery or
 * the camera. Screen owns the shared state. A bottom drawer offers both sources, and PickImage and
 * OpenCameraForImage report back through MutableState holders and callbacks. The chosen content
 * URI is read for its display name and bytes, then passed to UserInfoViewModel.uploadIcon. The
 * camera path runs in a fixed order: a flag triggers the CAMERA permission check, a FileProvider
 * URI is created, stored and launched, and the result callback reads that stored URI and clears
 * the flag.
 */
package com.quatevex.yjj.ui.page.my.userinfo

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionRequired
import com.google.accompanist.permissions.rememberPermissionState
import com.quatevex.yjj.Utils
import com.quatevex.yjj.ui.theme.YJJAppTheme
import java.io.File
import kotlinx.coroutines.launch

/**
 * Wraps Screen in the app theme and an insets provider. The provider is needed because Screen uses
 * statusBarsPadding and navigationBarsPadding from the accompanist insets library.
 */
@Composable
fun UserInfoPage(navHostController: NavHostController) {
    YJJAppTheme {
        ProvideWindowInsets {
            Screen(navHostController)
        }
    }
}

/**
 * All page state lives in remembered MutableState holders here, so it survives recomposition but
 * is reset if Screen leaves composition. The child composables get these holders or lambdas and
 * own no state of their own.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPermissionsApi::class)
@Composable
fun Screen(navHostController: NavHostController) {
    //获取context
    val context = LocalContext.current

    // drawerState.open() and close() are suspend functions. Click handlers and activity-result
    // callbacks are not coroutines, so they go through this composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    val drawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)

    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so it outlives
    // recomposition. collectAsState turns showLoading into State that drives the progress overlay
    // at the bottom.
    val viewModel: UserInfoViewModel = viewModel()
    val loading = viewModel.showLoading.collectAsState()

    // Read once when the composable is first remembered; changes to Utils.getUserName() after that
    // are not picked up here.
    val nickName = remember {
        mutableStateOf(Utils.getUserName() ?: "")
    }
    //是否需要申请拍照权限
    val checkBasicRequestPermission = remember {
        mutableStateOf(false)
    }
    //是否需要提示没有照相权限
    val showPhotoAlert = remember {
        mutableStateOf(false)
    }

    // 头像地址
    val userAvatar = remember {
        // Starts from Utils.getUserAvatar() or an empty string. Both image paths overwrite it with
        // the new image's URI string before the upload starts, and the avatar row shows it as
        // text.
        mutableStateOf(Utils.getUserAvatar() ?: "")
    }

    // fileUri is the image to upload and is written by both the gallery and camera paths.
    // photoFileUri keeps the FileProvider URI made before launching the camera, because
    // TakePicture only returns a Boolean, not where the picture went.
    val fileUri = remember {
        mutableStateOf<Uri?>(null)
    }
    val photoFileUri = remember {
        mutableStateOf<Uri?>(null)
    }

    // TakePicture writes into the URI it was launched with. On true, the stored camera URI becomes
    // fileUri, the drawer closes and the image is uploaded. On false, none of that happens.
    val takePhotoLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) { result ->
            if (result) {
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                fileUri.value = photoFileUri.value
                coroutineScope.launch {
                    drawerState.close()
                }
                userAvatar.value = fileUri.value.toString()
                fileUri.value?.let { uri ->
                    val input = context.contentResolver.openInputStream(uri)
                    // Only the display name is queried; the bytes come from the separately opened
                    // stream. If the cursor is empty, nothing is uploaded and loading stays off.
                    val cursor = MediaStore.Images.Media.query(
                        context.contentResolver,
                        fileUri.value,
                        arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
                    )
                    if (cursor.count > 0) {
                        cursor.moveToNext()
                        val fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                        Log.d("hb", "file name=$fileName")
                        // readBytes loads the whole image into memory. If openInputStream gave
                        // null, bytes is null and uploadIcon receives null.
                        val bytes = input?.readBytes()
                        // Loading is turned on just before the upload call, so the overlay appears
                        // as soon as the request starts.
                        viewModel.updateLoading(true)
                        viewModel.uploadIcon(fileName, bytes)
                    }
                    // The stream and cursor are closed in both branches, including when the cursor
                    // had no row.
                    input?.close()
                    cursor.close()
                }

            }
            // Runs on success and on cancel alike. Setting the flag to false removes the
            // permission block from composition, so a later camera tap builds a fresh permission
            // state and launch effect.
            checkBasicRequestPermission.value = false
        }

    //判断是否申请相机权限
    if (checkBasicRequestPermission.value) {
        // The permission state exists only while the flag is true, so CAMERA status is checked
        // anew each time the camera row turns the flag on.
        val permissionState = rememberPermissionState(Manifest.permission.CAMERA)

        //权限判断
        PermissionRequired(
            permissionState = permissionState,
            permissionNotGrantedContent = {
                SideEffect {
                    // SideEffect runs after each composition of the not-granted content, so the
                    // system permission dialog is requested as soon as that content appears,
                    // without another tap. If the permission cannot be requested, the alert flag
                    // is set instead.
                    permissionState.launchPermissionRequest()
                }
            },
            permissionNotAvailableContent = { showPhotoAlert.value = true }
        ) {
            // Reached only once CAMERA is granted. Every capture targets the same file,
            // capture_user_icon.png under externalCacheDir/yjjCache, so a new photo overwrites the
            // last. mkdirs creates the folder on first use.
            val cacheDir = File(context.externalCacheDir, "yjjCache")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val file = File(cacheDir, "capture_user_icon.png")
            // The authority is packageName + ".fileprovider" and must match a FileProvider
            // declared under that name, or getUriForFile throws IllegalArgumentException. The
            // content URI lets the camera app write into this app's cache file.
            val photoUri = FileProvider.getUriForFile(
                context, context.packageName + ".fileprovider",
                file
            )
            // Saved before launching so the TakePicture callback knows where the photo was
            // written.
            photoFileUri.value = photoUri
            // Launched once each time the block enters composition, not on every recomposition.
            LaunchedEffect(Unit) {
                takePhotoLauncher.launch(photoUri)
            }
        }
    }

    // The dialog stays until one of its buttons clears the flag.
    if (showPhotoAlert.value) {
        //拒绝后的处理逻辑
        AlertDialog(
            onDismissRequest = {
            },
            confirmButton = {
                Button(onClick = {
                    showPhotoAlert.value = false
                    checkBasicRequestPermission.value = false
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                    )
                }) { Text("设置") }
            },
            dismissButton = {
                Button(onClick = {
                    showPhotoAlert.value = false
                    checkBasicRequestPermission.value = false
                }) { Text("再次申请") }
            },
            title = { Text("拍照权限未开启") }
        )
    }

    // The drawer wraps the whole page. Its content is an action sheet with gallery, camera and
    // cancel rows, and each row closes the drawer.
    BottomDrawer(
        drawerContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                //相册选择图片
                PickImage(
                    fileUri, {
                        // Closes the drawer right after the gallery picker is launched, while the
                        // picker activity opens.
                        coroutineScope.launch {
                            drawerState.close()
                        }
                    },
                    {
                        // Runs for every GetContent result; if the user cancels, the URI is null
                        // and the avatar row and loading stay as they were.
                        fileUri.value?.let { uri ->
                            userAvatar.value = uri.toString()
                            // Same steps as the camera result: query the DISPLAY_NAME column of
                            // the picked URI, read the whole stream into memory, switch loading
                            // on, and upload.
                            val input = context.contentResolver.openInputStream(uri)
                            val cursor = MediaStore.Images.Media.query(
                                context.contentResolver,
                                uri,
                                arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
                            )
                            if (cursor.count > 0) {
                                cursor.moveToNext()
                                val fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                                val bytes = input?.readBytes()
                                viewModel.updateLoading(true)
                                viewModel.uploadIcon(fileName, bytes)
                            }
                            input?.close()
                            cursor.close()
                        }
                    })
                Divider(
                    color = androidx.compose.ui.graphics.Color(0xFFCDD3DA),
                    thickness = 0.5.dp
                )
                //相机拍照
                OpenCameraForImage(checkBasicRequestPermission) {
                    // The camera row only changes checkBasicRequestPermission. The permission
                    // block higher in Screen reacts on the next recomposition, while the drawer
                    // closes here.
                    coroutineScope.launch {
                        drawerState.close()
                    }
                }
                Divider(
                    color = androidx.compose.ui.graphics.Color(0xFFCDD3DA),
                    thickness = 0.5.dp
                )
                //取消
                Text(
                    text = "取消",
                    modifier = Modifier
                        .clickable {
                            // Cancel closes the drawer and leaves every other state unchanged.
                            coroutineScope.launch {
                                drawerState.close()
                            }
                        }
                        .fillMaxWidth()
                        .padding(vertical = 20.dp),
                    color = androidx.compose.ui.graphics.Color(0xFFD60000),
                    fontSize = 17.sp,
                    textAlign = TextAlign.Center
                )
            }
        }, drawerState = drawerState
    ) {
        // Page body: top bar, avatar row and nickname row on a grey background, padded clear of
        // the status and navigation bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .background(androidx.compose.ui.graphics.Color(0xFFF2F2F2)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部导航条
            TopBar(navHostController)
            Divider(
                color = androidx.compose.ui.graphics.Color(0xFFE5E5E5).copy(0.5f),
                thickness = 0.5.dp
            )

            // 头像
            UserLine("头像", content = {
                Text(
                    text = userAvatar.value,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    textAlign = TextAlign.End
                )
            }, click = {
                coroutineScope.launch {
                    // The avatar row's click is the only call that opens the drawer.
                    drawerState.open()
                }
            })

            Divider(
                color = androidx.compose.ui.graphics.Color(0xFFE5E5E5).copy(0.5f),
                thickness = 0.5.dp,
                modifier = Modifier.padding(horizontal = 12.dp)
            )

            // 昵称
            UserLine("昵称", content = {
                Text(
                    text = nickName.value,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End
                )
            }, click = {
                navHostController.navigate("nickName")
            })

        }

        // Declared after the Column in the same content, so the spinner is drawn over the rows
        // while loading is true. It fades in from 0.4 alpha and fades out over 250 ms.
        AnimatedVisibility(visible = loading.value,
            modifier = Modifier
                .background(androidx.compose.ui.graphics.Color.Transparent)
                .fillMaxSize(),
            enter = fadeIn(initialAlpha = 0.4f),
            exit = fadeOut(animationSpec = tween(250))) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * A flat white bar with zero elevation. The back button sits at the start, and the title is
 * centred across the full 46 dp box by Modifier.align, not placed after the button.
 */
@Composable
fun TopBar(navHostController: NavHostController) {
    TopAppBar(
        //导航栏颜色
        backgroundColor = androidx.compose.ui.graphics.Color.White,
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(androidx.compose.ui.graphics.Color.White),
            contentAlignment = Alignment.CenterStart
        ) {
            // TopBarBackAction(navHostController) is evaluated during composition, and its return
            // value is used directly as the click handler.
            IconButton(onClick = TopBarBackAction(navHostController))
            {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
            Text(
                text = "设置个人资料",
                modifier = Modifier.align(Alignment.Center),
                color = androidx.compose.ui.graphics.Color(0xFF111111),
                fontSize = 17.sp
            )
        }
    }
}

// 个人设置
@Composable
fun UserLine(name: String, content: @Composable () -> Unit, click: () -> Unit) {
    // The whole 55 dp white row is the click target, so tapping the label, the content or the
    // arrow all run click.
    Row(
        modifier = Modifier
            .clickable {
                click()
            }
            .fillMaxWidth()
            .height(55.dp)
            .background(androidx.compose.ui.graphics.Color.White)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name,
            color = androidx.compose.ui.graphics.Color.Black,
            fontSize = 15.sp
        )
        // The caller's content sits between the label and the trailing arrow, so its width decides
        // how far the arrow is pushed from the label.
        content()
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }
}

// 相册选择图片
@Composable
fun PickImage(imageUri: MutableState<Uri?>, click: () -> Unit, pickSuccess: () -> Unit) {
    // GetContent returns the picked URI, or null on cancel. The callback stores it in the caller's
    // state before calling pickSuccess, so pickSuccess always reads the new value, null included.
    val getContentLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri ->
            imageUri.value = uri
            pickSuccess()
        }

    Text(
        text = "相册",
        modifier = Modifier
            .clickable {
                getContentLauncher.launch(
                    "image/*"
                )
                click()
            }
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        color = androidx.compose.ui.graphics.Color.Black,
        fontSize = 17.sp,
        textAlign = TextAlign.Center
    )
}

// 相机拍照
@Composable
fun OpenCameraForImage(showPermission: MutableState<Boolean>, click: () -> Unit) {
    // Owns no state. Its only effect reaches Screen through the shared flag and the click
    // callback.
    Text(
        text = "拍照",
        modifier = Modifier
            .clickable {
                // Toggles rather than sets. If the flag is false, a tap makes it true and starts
                // the permission and camera flow. If it is still true because that flow has not
                // returned, a tap makes it false and removes the flow from composition.
                showPermission.value = !showPermission.value
                click()
            }
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        color = androidx.compose.ui.graphics.Color.Black,
        fontSize = 17.sp,
        textAlign = TextAlign.Center
    )
}
