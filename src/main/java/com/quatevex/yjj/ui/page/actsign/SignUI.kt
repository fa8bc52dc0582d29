/*
 * Renders an event sign-up screen inside a caller's Column: a top bar, a scrolling form built from
 * the server-supplied formPageDatas list, a divider and a fixed submit button. Every field value
 * lives in a MutableState owned by the caller. Each input gets a change handler built from its own
 * state, every other field state, enableSubmit and formPageDatas. The submit button's enabled flag
 * reads enableSubmit. The city and birthday items open a modal bottom sheet through showSheetState
 * and sheetState. SubmitClick receives all field states plus showSuccessDialog and context.
 */
package com.quatevex.yjj.ui.page.actsign

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.accompanist.insets.imePadding
import com.quatevex.yjj.data.FormItem
import com.quatevex.yjj.ui.view.YJJTopAppBar
import kotlinx.coroutines.CoroutineScope

/**
 * The ColumnScope receiver is what makes the .weight(1f) below compile, so this must be called
 * from inside a Column. No field state is assigned directly here; values change only through the
 * handler objects passed to the inputs and through the sheet actions. Because States rather than
 * values are passed on, the handlers and SubmitClick see the current values at event time, not the
 * values from this composition.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
internal fun ColumnScope.SignUI(
    keyboardController: SoftwareKeyboardController?,
    enableSubmit: MutableState<Boolean>,
    navHostController: NavHostController,
    formPageDatas: State<List<FormItem>>,
    name: MutableState<String>,
    mobile: MutableState<String>,
    code: MutableState<String>,
    company: MutableState<String>,
    position: MutableState<String>,
    cityState: MutableState<CityState>,
    industry: MutableState<String>,
    address: MutableState<String>,
    department: MutableState<String>,
    birthday: MutableState<DateState>,
    email: MutableState<String>,
    attr: MutableState<String>,
    sex: MutableState<Int>,
    context: Context,
    scope: CoroutineScope,
    viewModel: ActSignViewModel,
    showSheetState: MutableState<Int>,
    sheetState: ModalBottomSheetState,
    showSuccessDialog: MutableState<Boolean>,
) {
    // The back action is a new object on every recomposition, unlike clearFocus below. clearFocus
    // is remembered and rebuilt only when keyboardController changes.
    YJJTopAppBar(
        "活动报名",
        onBack = KeyboardHideAndPopBackAction(
            keyboardController,
            navHostController
        )
    )
    // tapping the form area hides the soft keyboard
    val clearFocus = remember(keyboardController) { KeyboardHideAction(keyboardController) }
    // weight(1f) makes this column take whatever height is left after the top bar, divider and
    // button, so the button stays pinned at the bottom while the form scrolls. imePadding adds
    // bottom inset while the keyboard is open, so lower fields can still be scrolled into view
    // above it.
    Column(
        Modifier
            .clickable(onClick = clearFocus)
            .verticalScroll(rememberScrollState())
            .imePadding()
            .weight(1f)
    ) {
        // The form order and the set of fields shown come only from formPageDatas; each item's key
        // picks the input to draw, and keys not listed here draw nothing. A field state passed to
        // this function but missing from the list stays at its current value and is still sent by
        // SubmitClick.
        formPageDatas.value.forEach { item ->
            when (item.key) {
                "data[company]" -> {
                    // Every branch except user_name draws a 20dp gap before its field. For items
                    // [user_name, mobile], that gives: name at the top with no gap, then 20dp,
                    // mobile, 20dp and the code input. If user_name comes later in the list, it
                    // sits directly under the previous field.
                    Spacer(Modifier.height(20.dp))
                    // Every branch reads item.data[0], so each form item is expected to carry at
                    // least one entry; an empty data list throws here. The field counts as
                    // required only when isRequired is exactly the string "1".
                    FormItemInput(
                        item.data[0].name,
                        company,
                        item.data[0].isRequired == "1",
                        CompanyChangeHandler(
                            company,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            position,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                }
                "data[dept]" -> {
                    // The state being edited goes first, and the handler's list of other fields
                    // leaves it out. Here department is first and is missing from the remaining
                    // arguments.
                    Spacer(Modifier.height(20.dp))
                    // All handler arguments are positional, and their order differs between
                    // handlers: here company follows code, while CompanyChangeHandler skips
                    // company. Many parameters share the type MutableState<String>, so swapping
                    // two of them still compiles but wires the wrong field. Check each handler's
                    // signature before reordering.
                    FormItemInput(
                        item.data[0].name,
                        department,
                        item.data[0].isRequired == "1",
                        DepartmentChangeHandler(
                            department,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            company,
                            position,
                            cityState,
                            industry,
                            address,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                }
                "data[address]" -> {
                    // Same pattern as the other text fields, with address passed first and left
                    // out of the remaining states.
                    Spacer(Modifier.height(20.dp))
                    // The label and the required flag come from the first entry of the item; the
                    // displayed value and edits go through the address state.
                    FormItemInput(
                        item.data[0].name,
                        address,
                        item.data[0].isRequired == "1",
                        AddressChanged(
                            address,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            company,
                            position,
                            cityState,
                            industry,
                            department,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                }
                "data[user_name]" -> {
                    // This branch has no leading Spacer, unlike the others.
                    FormItemInput(
                        item.data[0].name,
                        name,
                        item.data[0].isRequired == "1",
                        NameChangeHandler(
                            name,
                            enableSubmit,
                            formPageDatas,
                            mobile,
                            code,
                            company,
                            position,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                }
                "data[mobile]" -> {
                    // The mobile key draws two inputs: the number field, then a verification code
                    // field. The code field has no form item of its own.
                    Spacer(Modifier.height(20.dp))
                    // MobileChangeHandler gets code among the other states, so the mobile and code
                    // fields are handled as separate values.
                    FormItemInput(
                        item.data[0].name,
                        mobile,
                        item.data[0].isRequired == "1",
                        MobileChangeHandler(
                            mobile,
                            enableSubmit,
                            formPageDatas,
                            name,
                            code,
                            company,
                            position,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                    // The code input always appears directly under mobile, with the same 20dp gap
                    // used between fields.
                    Spacer(Modifier.height(20.dp))
                    // Its required flag is hard-coded to true rather than read from isRequired. It
                    // receives code.value, a plain String, instead of the state. SendCodeAction
                    // holds the mobile state, so it uses the number as typed at tap time.
                    FormItemCodeInput(
                        code.value,
                        true,
                        SendCodeAction(
                            mobile,
                            context,
                            scope,
                            viewModel
                        ),
                        CodeChangeHandler(
                            code,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            company,
                            position,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                }
                "data[job]" -> {
                    // The server key "data[job]" feeds the local position state.
                    Spacer(Modifier.height(20.dp))
                    // PositionChanged omits position from its list of other states, because
                    // position is passed first.
                    FormItemInput(
                        item.data[0].name,
                        position,
                        item.data[0].isRequired == "1",
                        PositionChanged(
                            position,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            company,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                }
                "data[industry]" -> {
                    // Industry follows the same pattern, with industry as the edited state.
                    Spacer(Modifier.height(20.dp))
                    // IndustryChanged lists cityState before address, matching the order used by
                    // the other handlers.
                    FormItemInput(
                        item.data[0].name,
                        industry,
                        item.data[0].isRequired == "1",
                        IndustryChanged(
                            industry,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            company,
                            position,
                            cityState,
                            address,
                            department,
                            birthday,
                            sex,
                            email,
                            attr
                        )
                    )
                }
                "data[attr]" -> {
                    // Here attr is the edited state, so the handler's argument list ends at email
                    // instead of attr.
                    Spacer(Modifier.height(20.dp))
                    // The label comes from item.data[0].name, as in the other text inputs.
                    FormItemInput(
                        item.data[0].name,
                        attr,
                        item.data[0].isRequired == "1",
                        AttrChangeHandler(
                            attr,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            company,
                            position,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            sex,
                            email
                        )
                    )
                }
                "data[sex]" -> {
                    // FormItemSex receives only the required flag and a handler. It gets no label
                    // from the item and no current sex value; the sex state reaches it only inside
                    // SexChangeHandler.
                    Spacer(Modifier.height(20.dp))
                    // This is the only change handler that also receives keyboardController.
                    FormItemSex(
                        item.data[0].isRequired == "1",
                        SexChangeHandler(
                            keyboardController,
                            sex,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            company,
                            position,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            email,
                            attr
                        )
                    )
                }
                "data[email]" -> {
                    // Email follows the text-input pattern, with email as the edited state.
                    Spacer(Modifier.height(20.dp))
                    // EmailChangeHandler leaves email out and ends its argument list with attr.
                    FormItemInput(
                        item.data[0].name,
                        email,
                        item.data[0].isRequired == "1",
                        EmailChangeHandler(
                            email,
                            enableSubmit,
                            formPageDatas,
                            name,
                            mobile,
                            code,
                            company,
                            position,
                            cityState,
                            industry,
                            address,
                            department,
                            birthday,
                            sex,
                            attr
                        )
                    )
                }
                "data[city]" -> {
                    // The city item shows cityState and opens the sheet through ShowSheetClick.
                    // The birthday item uses ShowSheetClickHandler, a different action type, with
                    // the same four arguments.
                    Spacer(Modifier.height(20.dp))
                    // No label from item.data[0].name is passed; only the required flag is read
                    // from the item.
                    FormItemCity(
                        cityState,
                        item.data[0].isRequired == "1",
                        ShowSheetClick(
                            scope,
                            keyboardController,
                            showSheetState,
                            sheetState
                        )
                    )
                }
                "data[birth]" -> {
                    // Same 20dp spacing as the other non-first fields.
                    Spacer(Modifier.height(20.dp))
                    // The birthday state is passed directly; tapping the item opens the date
                    // sheet through ShowSheetClickHandler.
                    FormItemBirthday(
                        birthday,
                        item.data[0].isRequired == "1",
                        ShowSheetClickHandler(
                            scope,
                            keyboardController,
                            showSheetState,
                            sheetState
                        )
                    )
                }
                else -> {
                }
            }
        }
        // A 32dp tail gap, so the last field does not sit against the divider when the form is
        // scrolled to its end.
        Spacer(Modifier.height(32.dp))
    }
    // A 0.5dp hairline marks where the scrolling form ends and the fixed button area begins.
    Divider(
        color = Color(0xFFE5E5E5),
        thickness = 0.5.dp
    )
    // SubmitClick takes its states in its own order: sex comes right after cityState, and birthday
    // comes before department, unlike the change handlers. It is rebuilt on every recomposition.
    // Padding is applied after the 48dp height, so the visible button is 36dp tall and 52dp
    // narrower than the screen. The four positional colors are background, content, disabled
    // background and disabled content: red when enabled, grey when disabled.
    TextButton(
        onClick = SubmitClick(
            viewModel,
            name,
            mobile,
            code,
            company,
            position,
            cityState,
            sex,
            birthday,
            department,
            industry,
            address,
            email,
            attr,
            showSuccessDialog,
            context
        ),
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 26.dp, vertical = 6.dp),
        enabled = enableSubmit.value,
        shape = RoundedCornerShape(18.dp),
        colors = ButtonDefaults.buttonColors(
            Color(0xFFD60000),
            Color.White,
            Color(0xFFCCCCCC),
            Color.White
        )
    ) {
        // The text sets white explicitly, so it stays white in both states, the same as both
        // content colors given to the button.
        Text(
            text = "确认报名",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
