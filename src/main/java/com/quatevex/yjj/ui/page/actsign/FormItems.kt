/*
 * Builds the rows of an activity sign-up form (text input, code input with cooldown, sex choice,
 * birthday and city buttons) and the date and city pickers. Every row goes through
 * FormItemContainer for padding and FormTitle for its label, which carries a red asterisk when
 * required. Most rows read a caller-owned State and report changes through callbacks, so the form
 * data lives with the caller. FormItemCodeInput and FormItemSex keep their own remembered state
 * instead. PickDate wraps an inflated Android DatePicker, and PickCity lists provinces beside the
 * cities of the highlighted one.
 */
package com.quatevex.yjj.ui.page.actsign

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.quatevex.yjj.R
import com.quatevex.yjj.data.City
import kotlinx.coroutines.launch

/**
 * The field is controlled: its text comes from textInput, so typing shows only once the caller
 * writes the new value back through onValueChange.
 */
@Composable
fun FormItemInput(
    title: String,
    textInput: State<String>,
    isRequired: Boolean = false,
    onValueChange: (String) -> Unit
) {
    FormItemContainer {
        FormTitle(title, isRequired)
        Spacer(Modifier.height(10.dp))
        FormInput(
            Modifier
                .fillMaxWidth()
                .background(Color.White),
            textInput,
            onValueChange
        )
    }
}

/**
 * The input takes the remaining width through weight(1f), and FormCode sits 24dp to its right;
 * onClick decides whether a code request went out.
 */
@Composable
fun FormItemCodeInput(
    textInput: String,
    isRequired: Boolean = false,
    onClick: () -> Boolean,
    onValueChange: (String) -> Unit
) {

    // Remembered without a key, so textInput only seeds the field on first composition and later
    // argument values are ignored.
    val inputTxt = remember {
        mutableStateOf(textInput)
    }

    FormItemContainer {
        FormTitle("验证码", isRequired)
        Spacer(Modifier.height(10.dp))
        Row(
            verticalAlignment = Alignment.Top
        ) {
            FormInput(
                Modifier
                    .weight(1f)
                    .background(Color.White),
                inputTxt
            ) {
                // Local state is updated first so the typed text shows, then the caller is told.
                inputTxt.value = it
                onValueChange(it)
            }
            Spacer(Modifier.width(24.dp))
            FormCode(onClick)
        }
    }
}

/**
 * Two exclusive choices: the callback gets 1 for 男 and 2 for 女. Neither starts selected, and the
 * choice lives only here, so it is lost if this leaves composition.
 */
@Composable
fun FormItemSex(isRequired: Boolean, onClick: (Int) -> Unit) {

    // Two flags rather than one value; each click handler sets both, so at most one is true.
    val sexMan = remember {
        mutableStateOf(false)
    }

    val sexWoman = remember {
        mutableStateOf(false)
    }

    FormItemContainer {
        FormTitle("性别", isRequired)
        Spacer(Modifier.height(10.dp))
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.SpaceBetween,
            Alignment.Top
        ) {
            // weight(1f) on both options gives them equal widths on either side of the 20dp
            // spacer.
            FormSex(Modifier.weight(1f), "男", sexMan) {
                sexMan.value = true
                sexWoman.value = false
                onClick(1)
            }
            Spacer(Modifier.width(20.dp))
            FormSex(Modifier.weight(1f), "女", sexWoman) {
                sexMan.value = false
                sexWoman.value = true
                onClick(2)
            }
        }
    }
}

/**
 * Tapping only calls onClick; choosing a date is left to the caller. The text is unpadded, e.g.
 * DateState(2000, 0, 5) reads 2000-1-5.
 */
@Composable
fun FormItemBirthday(
    birthdayText: State<DateState>,
    isRequired: Boolean,
    onClick: () -> Unit
) {
    FormItemContainer {
        FormTitle("生日", isRequired)
        Spacer(Modifier.height(10.dp))
        OutlinedButton(onClick, Modifier.fillMaxWidth()) {
            // DatePicker months are zero-based
            Text(
                "${birthdayText.value.year}-${birthdayText.value.month + 1}-${birthdayText.value.day}",
                fontSize = 16.sp,
                color = Color.Black
            )
        }
    }
}

/**
 * Province and city buttons share the same onClick; a null province or city shows an empty button.
 */
@Composable
fun FormItemCity(
    cityState: State<CityState>,
    isRequired: Boolean,
    onClick: () -> Unit
) {

    FormItemContainer {
        FormTitle("所在城市", isRequired)
        Spacer(Modifier.height(10.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            FormCity(cityState.value.province?.name, onClick)
            Spacer(Modifier.width(20.dp))
            FormCity(cityState.value.city?.name, onClick)
        }
    }
}

/**
 * Needs a RowScope for weight(1f). The arrow fills the leftover width and aligns itself to the
 * end, which puts it at the button's right edge.
 */
@Composable
fun RowScope.FormCity(cityState: String?, onClick: () -> Unit) {
    OutlinedButton(onClick, Modifier.weight(1f)) {
        Text(cityState ?: "", fontSize = 16.sp, color = Color.Black)
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.End),
            tint = Color(0xFF888888)
        )
    }
}

@Composable
fun FormSex(
    modifier: Modifier,
    textTitle: String,
    checkedState: State<Boolean>,
    onClick: () -> Unit
) {
    // Animating the color makes the border fade between red and grey when the selection flips
    // instead of jumping.
    val animatedColor = animateColorAsState(Color(if (checkedState.value) 0xFFD60000 else 0xFFCCCCCC))

    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .border(BorderStroke(1.dp, animatedColor.value), RoundedCornerShape(5.dp))
    ) {
        // The check mark in the top-end corner shows, animated, only on the selected option.
        AnimatedVisibility(
            visible = checkedState.value,
            modifier = Modifier.align(Alignment.TopEnd)
        ) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                tint = Color(0xFFD60000),
                contentDescription = null
            )
        }
        Text(
            textTitle,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .align(Alignment.Center),
            color = if (checkedState.value) Color.Black else Color(0xFF777777),
            fontSize = 16.sp
        )
    }
}

/**
 * Full width with 26dp side padding; content stacks from the top, start-aligned.
 */
@Composable
fun FormItemContainer(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 26.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * A bare BasicTextField with no border or hint, limited to one line; the decoration box only
 * widens the field to the full row.
 */
@Composable
fun FormInput(
    modifier: Modifier,
    textInput: State<String>,
    onValueChange: (String) -> Unit
) {
    BasicTextField(
        value = textInput.value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
        singleLine = true,
        decorationBox = {
            Box(
                Modifier
                    .fillMaxWidth()
            ) {
                // This is the inner text field; the decoration box has to call it once for the
                // field to appear.
                it()
            }
        }
    )
}

@Composable
fun FormTitle(
    title: String,
    isRequired: Boolean = false
) {
    val text = buildAnnotatedString {
        append(title)
        // Required titles get a space and a bold red asterisk at 16sp, larger than the 14sp grey
        // title, e.g. "性别 *".
        if (isRequired) {
            append(" ")
            withStyle(
                SpanStyle(
                    Color.Red, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append("*")
            }
        }
    }

    Text(text, color = Color(0xFF888888), fontSize = 14.sp)
}

/**
 * A code button with a cooldown: onClick returns whether a code was requested, and only then is
 * the button disabled and a 60-second countdown started.
 */
@Composable
fun FormCode(onClick: () -> Boolean) {

    val buttonText = remember {
        mutableStateOf("获取验证码")
    }

    val enable = remember {
        mutableStateOf(true)
    }

    // Remembered so recomposition keeps the same timer, which the dispose effect can then cancel.
    val countDownTime =
        remember {
            mutableStateOf(
                object : CountDownTimer(60 * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Shows whole seconds left, e.g. 45000 ms becomes "45s".
                        buttonText.value = "${millisUntilFinished / 1000}s"
                    }

                    // Restores the label and re-enables the button so a new code can be requested.
                    override fun onFinish() {
                        buttonText.value = "获取验证码"
                        enable.value = true
                    }
                }
            )
        }

    // A countdown still running when the button leaves the screen is stopped with it.
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs only when the button leaves composition, not on
        // recomposition.
        onDispose { countDownTime.value.cancel() }
    }

    TextButton(
        onClick = {
            if (onClick()) {
                enable.value = false
                countDownTime.value.start()
            }
        },
        enabled = enable.value,
        colors = ButtonDefaults.textButtonColors(disabledContentColor = Color.Gray)
    ) {
        Text(buttonText.value, fontSize = 16.sp, color = Color(0xFFD60000))
    }
}

/**
 * The inflated layout is cast to DatePicker, so its root must be one. The picker is initialized
 * from dateState once in the factory, and update is empty, so later dateState changes do not move
 * it. Each user change is reported as a new DateState with the picker's zero-based month.
 */
@Composable
internal fun PickDate(dateState: State<DateState>, onDateChange: (DateState) -> Unit) {

    AndroidView(
        factory = { context ->
            (LayoutInflater.from(context)
                .inflate(R.layout.yjj_date_picker, null) as DatePicker)
                .apply {
                    init(
                        dateState.value.year,
                        dateState.value.month,
                        dateState.value.day
                    ) { _, year, month, day ->
                        onDateChange(DateState(year, month, day))
                    }
                }
        },
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
        update = {}
    )
}


/**
 * A two-pane picker 240dp tall: provinces on the left (weight 1), cities of the highlighted
 * province on the right (weight 2). Tapping a province only highlights it; only tapping a city
 * calls onClick.
 */
@Composable
internal fun PickCity(
    cityList: Map<City, List<City>>,
    cityState: State<CityState>,
    onClick: (CityState) -> Unit
) {

    // Starts at the caller's province so its cities show at once; a province that is not a key of
    // cityList leaves the right pane empty.
    val keyProvince: MutableState<City?> =
        remember { mutableStateOf(cityState.value.province) }

    // The right list's scroll state is held here so it can be reset when the province changes.
    val rightListState = remember {
        mutableStateOf(LazyListState(0, 0))
    }

    val coroutineScope = rememberCoroutineScope()

    Row(
        Modifier
            .fillMaxWidth()
            .height(240.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.CenterHorizontally)
        ) {

            // Provinces appear in the map's iteration order.
            cityList.keys.forEachIndexed { index, province ->
                item {
                    // The highlight compares City values with ==, so City's equality decides which
                    // row turns red.
                    Text(
                        province.name ?: "",
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .clickable {
                                keyProvince.value = province
                                // show the new province's cities from the top
                                coroutineScope.launch {
                                    // scrollToItem suspends, so it runs in the remembered
                                    // composition scope rather than directly in the click handler.
                                    rightListState.value.scrollToItem(0)
                                }
                            },
                        color = if (keyProvince.value == province) Color(0xFFD60000) else Color.Black,
                        fontSize = 16.sp
                    )
                }
            }
        }
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp),
            color = Color(0xFFCCCCCC),
        )
        LazyColumn(
            modifier = Modifier
                .weight(2f)
                .wrapContentWidth(Alignment.CenterHorizontally),
            state = rightListState.value
        ) {

            // A null province, or one missing from the map, shows no cities.
            cityList[keyProvince.value]?.let { cities ->
                cities.forEachIndexed { index, city ->
                    item {
                        // The result pairs the city with the highlighted province, not the one
                        // passed in.
                        Text(
                            city.name ?: "",
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .clickable { onClick(CityState(keyProvince.value, city)) },
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }
}
